/*
 * Binds the getInfoByInstanceId response element to this class and registers InstanceContent as
 * well. When the response is parsed, the return child is therefore built as an InstanceContent and
 * handed to setProperty, and the caller reads it back through getProperty.
 */
package com.cysaria.ksoap.client.health.entity.mapping;

import com.cysaria.ksoap.client.health.entity.BaseEntity;
import com.cysaria.ksoap.client.health.entity.InstanceContent;
import com.cysaria.ksoap.client.health.diagnosis.DiagnosisTypeRegistry;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Maps the getInfoByInstanceId response to one "return" property holding an InstanceContent.
 */
public class HealthInfoMapping extends BaseEntity {

    private InstanceContent result;

    @Override
    public void register(SoapSerializationEnvelope envelope) {
        envelope.addMapping(DiagnosisTypeRegistry.getInfoByInstanceIdResponse.getNamespaceURI(), DiagnosisTypeRegistry.getInfoByInstanceIdResponse.getLocalPart(), getClass());
        // Must be registered for the cast in setProperty to succeed.
        new InstanceContent().register(envelope);
    }

    @Override
    public Object getProperty(int index) {
        // The index is not checked; the single result is returned.
        return result;
    }

    @Override
    public int getPropertyCount() {
        return 1;
    }

    @Override
    public void setProperty(int index, Object value) {
        // A value of another type fails with ClassCastException.
        result = (InstanceContent) value;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        info.name = "return";
        info.type = InstanceContent.class;
    }
}
