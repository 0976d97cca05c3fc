/*
 * Carries a patient's real name and identity card number into a SOAP request through ksoap2's
 * index-based properties. Index 0 is realName and index 1 is identityCard, and getProperty,
 * setProperty and getPropertyInfo must keep that same order. register maps the element "emrHuman"
 * in NAMESPACE to this class.
 */
package com.cysaria.ksoap.client.diagnosis.entity;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * The patient whose snapshots getHumanSnapshotInfo lists.
 */
public class EmrHuman extends BaseObject {

    private String realName;
    private String identityCard;

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    @Override
    public void register(SoapSerializationEnvelope envelope) {
        envelope.addMapping(NAMESPACE, "emrHuman", getClass());
    }

    @Override
    public Object getProperty(int index) {
        // Indices other than 0 and 1 give null.
        switch (index) {
            case 0:
                return realName;
            case 1:
                return identityCard;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 2;
    }

    @Override
    public void setProperty(int index, Object value) {
        // Stores the text of whatever object ksoap2 passes; value must not be null. Other indices
        // are ignored.
        switch (index) {
            case 0:
                realName = value.toString();
                break;
            case 1:
                identityCard = value.toString();
                break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        // The names set here are the XML element names written and read for each index.
        switch (index) {
            case 0:
                info.name = "realName";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 1:
                info.name = "identityCard";
                info.type = PropertyInfo.STRING_CLASS;
                break;
        }
    }
}
