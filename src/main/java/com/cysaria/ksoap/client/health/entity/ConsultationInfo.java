/*
 * Holds the request part of a consultation as received inside consultRoom. ksoap2 fills the four
 * string fields through setProperty, and the class offers getters only. Indices 0 to 3 stand for
 * id, title, description and typeCode in all three indexed methods, and getPropertyCount returns 4
 * to match. register adds only this element's mapping, and ConsultRoom.register calls it so that
 * the nested element is built as this class.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * The request part of a consultation room: id, title, the patient's description and the
 * consultation type code.
 */
public class ConsultationInfo extends BaseEntity {

    private String id;
    private String title;
    private String description;
    private String typeCode;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getTypeCode() {
        return typeCode;
    }

    @Override
    public void register(SoapSerializationEnvelope envelope) {
        envelope.addMapping(NAMESPACE, "consultationInfo", getClass());
    }

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return id;
            case 1:
                return title;
            case 2:
                return description;
            case 3:
                return typeCode;
        }
        // An index outside 0 to 3 gives null rather than an error.
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 4;
    }

    @Override
    public void setProperty(int index, Object value) {
        // All four values go through toString, so a primitive read from the response becomes its
        // text. A null value throws NullPointerException, and an index outside 0 to 3 is ignored.
        switch (index) {
            case 0:
                id = value.toString();
                break;
            case 1:
                title = value.toString();
                break;
            case 2:
                description = value.toString();
                break;
            case 3:
                typeCode = value.toString();
                break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index) {
            case 0:
                info.name = "id";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 1:
                info.name = "title";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 2:
                info.name = "description";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 3:
                info.name = "typeCode";
                info.type = PropertyInfo.STRING_CLASS;
                break;
        }
    }
}
