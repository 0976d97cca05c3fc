/*
 * Reads the getHospitalDetailById response through ksoap2. register maps the response element to
 * this class and HospitalInfo to its own element. The one return child is therefore parsed as a
 * HospitalInfo and stored by setProperty for the caller to fetch.
 */
package com.cysaria.ksoap.client.health.entity.mapping;

import com.cysaria.ksoap.client.health.entity.BaseEntity;
import com.cysaria.ksoap.client.health.entity.HospitalInfo;
import com.cysaria.ksoap.client.health.diagnosis.DiagnosisTypeRegistry;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Maps the getHospitalDetailById response to one "return" property holding a HospitalInfo.
 */
public class HospitalDetailMapping extends BaseEntity {

    private HospitalInfo result;

    @Override
    public void register(SoapSerializationEnvelope envelope) {
        envelope.addMapping(DiagnosisTypeRegistry.getHospitalDetailByIdResponse.getNamespaceURI(), DiagnosisTypeRegistry.getHospitalDetailByIdResponse.getLocalPart(), getClass());
        // Makes the nested element arrive typed, as the cast in setProperty requires.
        new HospitalInfo().register(envelope);
    }

    @Override
    public Object getProperty(int index) {
        // One property, so the index is ignored.
        return result;
    }

    @Override
    public int getPropertyCount() {
        return 1;
    }

    @Override
    public void setProperty(int index, Object value) {
        // Any other type throws ClassCastException.
        result = (HospitalInfo) value;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        info.name = "return";
        info.type = HospitalInfo.class;
    }
}
