/*
 * Decodes a drugTagInfo element into three strings, name, tag and title, which the envelope sets
 * and reads by index through the property methods. The index order is the same in getProperty,
 * setProperty and getPropertyInfo.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * A drug tag of the drug store home page.
 */
public class DrugTagInfo extends BaseEntity {

    private String name;
    private String tag;
    private String title;

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void register(SoapSerializationEnvelope envelope) {
        envelope.addMapping(NAMESPACE, "drugTagInfo", getClass());
    }

    /**
     * An unknown index returns null rather than throwing.
     */
    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return name;
            case 1:
                return tag;
            case 2:
                return title;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Limits indices to 0 to 2 and must match the cases below.
        return 3;
    }

    @Override
    public void setProperty(int index, Object value) {
        // Stores the toString of each value, so a null value throws NullPointerException; indices
        // outside 0 to 2 change nothing.
        switch (index) {
            case 0:
                name = value.toString();
                break;
            case 1:
                tag = value.toString();
                break;
            case 2:
                title = value.toString();
                break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        // Each name is the XML element matched to that index, and all three are plain strings.
        switch (index) {
            case 0:
                info.name = "name";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 1:
                info.name = "tag";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 2:
                info.name = "title";
                info.type = PropertyInfo.STRING_CLASS;
                break;
        }
    }
}
