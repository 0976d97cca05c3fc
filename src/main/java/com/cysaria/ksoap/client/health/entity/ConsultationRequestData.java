/*
 * Holds one request item read from a SOAP response. register ties the consultationRequestData
 * element to this class, and the envelope then reads and writes the four string fields by index
 * through the property methods. The index order 0 id, 1 consultationRequestId, 2 title, 3 value is
 * shared by getProperty, setProperty and getPropertyInfo and must stay identical in all three.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * One filled-in item of a consultation request (getConsultationData).
 */
public class ConsultationRequestData extends BaseEntity {

    private String id;
    private String consultationRequestId;
    private String title;
    private String value;

    public String getId() {
        return id;
    }

    public String getConsultationRequestId() {
        return consultationRequestId;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    @Override
    public void register(SoapSerializationEnvelope envelope) {
        envelope.addMapping(NAMESPACE, "consultationRequestData", getClass());
    }

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return id;
            case 1:
                return consultationRequestId;
            case 2:
                return title;
            case 3:
                return value;
        }
        return null;
    }

    /**
     * Bounds the indices the envelope asks for, so it must equal the number of cases in each
     * switch.
     */
    @Override
    public int getPropertyCount() {
        return 4;
    }

    @Override
    public void setProperty(int index, Object value) {
        // Every value is stored via toString, so a null value throws NullPointerException, and an
        // index outside 0 to 3 is silently ignored.
        switch (index) {
            case 0:
                id = value.toString();
                break;
            case 1:
                consultationRequestId = value.toString();
                break;
            case 2:
                title = value.toString();
                break;
            case 3:
                // this. is needed because the parameter named value shadows the field.
                this.value = value.toString();
                break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        // The names set here are the element names matched against the XML, so renaming one breaks
        // decoding of that field.
        switch (index) {
            case 0:
                info.name = "id";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 1:
                info.name = "consultationRequestId";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 2:
                info.name = "title";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 3:
                info.name = "value";
                info.type = PropertyInfo.STRING_CLASS;
                break;
        }
    }
}
