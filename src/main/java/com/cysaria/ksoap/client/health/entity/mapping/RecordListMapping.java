/*
 * Maps the getReservationInfoList response element to this class and ReservationInfoResult to its
 * element. ksoap2 then parses the one return child as that type and passes it to setProperty, and
 * getProperty returns it to the caller.
 */
package com.cysaria.ksoap.client.health.entity.mapping;

import com.cysaria.ksoap.client.health.entity.BaseEntity;
import com.cysaria.ksoap.client.health.entity.ReservationInfoResult;
import com.cysaria.ksoap.client.health.diagnosis.DiagnosisTypeRegistry;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Maps the getReservationInfoList response to one "return" property holding a
 * ReservationInfoResult.
 */
public class RecordListMapping extends BaseEntity {

    private ReservationInfoResult result;

    @Override
    public void register(SoapSerializationEnvelope envelope) {
        envelope.addMapping(DiagnosisTypeRegistry.getReservationInfoListResponse.getNamespaceURI(), DiagnosisTypeRegistry.getReservationInfoListResponse.getLocalPart(), getClass());
        // Needed so the child arrives as a ReservationInfoResult, as the cast in setProperty
        // expects.
        new ReservationInfoResult().register(envelope);
    }

    @Override
    public Object getProperty(int index) {
        // There is a single property, so the index is ignored.
        return result;
    }

    @Override
    public int getPropertyCount() {
        return 1;
    }

    @Override
    public void setProperty(int index, Object value) {
        // A value of another type throws ClassCastException.
        result = (ReservationInfoResult) value;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        info.name = "return";
        info.type = ReservationInfoResult.class;
    }
}
