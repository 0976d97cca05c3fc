/*
 * Reads one user id from a SOAP response as the single ksoap2 property at index 0, named "id".
 * register maps the element "user" in NAMESPACE to this class.
 */
package com.cysaria.ksoap.client.diagnosis.entity;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * The user part of the first-diagnosis login result.
 */
public class User extends BaseObject {

    /**
     * Filled only by setProperty; stays null when the response has no id element.
     */
    private String id;

    public String getId() {
        return id;
    }

    @Override
    public void register(SoapSerializationEnvelope envelope) {
        envelope.addMapping(NAMESPACE, "user", getClass());
    }

    @Override
    public Object getProperty(int index) {
        // Any index other than 0 gives null, matching the count of 1.
        switch (index) {
            case 0:
                return id;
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
                id = value.toString();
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
        }
    }
}
