/*
 * Holds a doctor's skill tag as two string properties, 0 name and 1 skillName, bound to the
 * userSkill element. Only getters are exposed, so the values come from setProperty while ksoap2
 * parses a response.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * A skill tag of a doctor.
 */
public class UserSkill extends BaseEntity {

    private String name;
    private String skillName;

    public String getName() {
        return name;
    }

    public String getSkillName() {
        return skillName;
    }

    @Override
    public void register(SoapSerializationEnvelope envelope) {
        envelope.addMapping(NAMESPACE, "userSkill", getClass());
    }

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return name;
            case 1:
                return skillName;
        }
        // Any other index gives null.
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Kept equal to the two cases in each index switch.
        return 2;
    }

    @Override
    public void setProperty(int index, Object value) {
        switch (index) {
            case 0:
                // A null value throws here because toString is called on it; other indexes are
                // ignored.
                name = value.toString();
                break;
            case 1:
                skillName = value.toString();
                break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index) {
            case 0:
                info.name = "name";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 1:
                info.name = "skillName";
                info.type = PropertyInfo.STRING_CLASS;
                break;
        }
    }
}
