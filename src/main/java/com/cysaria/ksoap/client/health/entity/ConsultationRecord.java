/*
 * Maps the consultationRecord element of the service namespace to this class and exposes zero
 * properties. A decoded response therefore yields an empty object, and the only information it
 * carries is that it arrived.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Return of findUserDoctor. No caller reads it, so it carries no properties.
 */
public class ConsultationRecord extends BaseEntity {


    /**
     * Must run on an envelope before the response is parsed, or the element will not become this
     * type.
     */
    @Override
    public void register(SoapSerializationEnvelope envelope) {
        envelope.addMapping(NAMESPACE, "consultationRecord", getClass());
    }

    @Override
    public Object getProperty(int index) {
        switch (index) {
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 0;
    }

    @Override
    public void setProperty(int index, Object value) {
        switch (index) {
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index) {
        }
    }
}
