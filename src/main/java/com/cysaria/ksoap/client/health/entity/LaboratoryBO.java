/*
 * Extends the parent's SOAP property list with four string fields appended after the parent's own
 * properties, so the parent keeps indices 0 to n-1 and this class owns n to n+3. Each accessor
 * subtracts the parent's count from the index and hands anything outside 0 to 3 back to the
 * parent. getProperty, setProperty and getPropertyInfo must keep the same order of the four
 * fields, which is the alphabetical order of their element names.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class LaboratoryBO extends Laboratory2 {
    private String roleName;

    private String roleDesc;

    private String roleClassified;

    private String userId;



    @Override
    public void register(SoapSerializationEnvelope cm) {
        //注册
        cm.addMapping("http://ws.service.example", "laboratoryBO",
                getClass());
    }

    @Override
    public int getPropertyCount() {
        // Four is the number of own cases below, so a new field needs a larger count here and a
        // matching case in all three switches.
        return super.getPropertyCount() + 4;
    }


    @Override
    public Object getProperty(int index) {
        // With a parent count of 5, index 5 maps to case 0 (roleClassified), and index 3 maps to
        // -2, which falls to the parent.
        switch(index - super.getPropertyCount())
        {
            case 0:
                return roleClassified;

            case 1:
                return this.roleDesc;

            case 2:
                return this.roleName;

            case 3:
                return this.userId;

            default:
                return super.getProperty(index);
        }
    }


    @Override
    public void setProperty(int index, Object value) {
        switch(index - super.getPropertyCount())
        {
            case 0:
                roleClassified = value.toString();
                break;
            case 1:
                roleDesc= value.toString();
                break;
            case 2:
                roleName = value.toString();
                break;
            case 3:
                userId = value.toString();
                break;
            default:
                super.setProperty(index, value);
                break;
        }

    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        int childIndex= index - super.getPropertyCount();
        // The string type is set before the switch, so parent indices reach super with that type
        // already in place.
        info.type = PropertyInfo.STRING_CLASS;
        switch(childIndex)
        {
            case 0:
                info.name = "roleClassified";
                break;
            case 1:
                info.name =  "roleDesc";
                break;
            case 2:
                info.name = "roleName";
                break;
            case 3:
                info.name = "userId";
                break;
            default:
                super.getPropertyInfo(index, properties, info);
                break;
        }

    }

}
