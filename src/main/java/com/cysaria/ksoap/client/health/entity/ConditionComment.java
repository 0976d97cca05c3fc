/*
 * Wraps a single consultationId as the conditionComment element sent with a comments request. The
 * caller sets the id, and ksoap2 reads it back through getProperty(0), using the name from
 * getPropertyInfo(0).
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Condition of getComments: the consultation whose comments are listed.
 */
public class ConditionComment extends BaseEntity {

    /**
     * Null until setConsultationId is called. There is no getter, so the value leaves only through
     * getProperty.
     */
    private String consultationId;

    public void setConsultationId(String consultationId) {
        this.consultationId = consultationId;
    }

    @Override
    public void register(SoapSerializationEnvelope envelope) {
        envelope.addMapping(NAMESPACE, "conditionComment", getClass());
    }

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return consultationId;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 1;
    }

    @Override
    public void setProperty(int index, Object value) {
        switch (index) {
            case 0:
                // A null value throws NullPointerException here, because toString is called on it.
                consultationId = value.toString();
                break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index) {
            case 0:
                info.name = "consultationId";
                info.type = PropertyInfo.STRING_CLASS;
                break;
        }
    }
}
