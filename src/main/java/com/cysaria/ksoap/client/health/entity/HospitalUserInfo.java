/*
 * Groups a hospital id, name and user id with a list of UserSign entries for ksoap2 transfer.
 * Parsing fills the list one element at a time: the envelope hands each UserSign to setProperty at
 * index 3, which appends it through addUserSign. Writing returns the whole list from getProperty.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;

public class HospitalUserInfo extends BaseEntity {

    private String hospitalId;

    private String hospitalUserId;

    private String hospitalName;

    /**
     * Stays null until the first UserSign is added, so getUserSignList returns null for a record
     * with no entries.
     */
    private List<UserSign> userSignList;

    public String getHospitalUserId() {
        return hospitalUserId;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public List<UserSign> getUserSignList() {
        return userSignList;
    }

    /**
     * Creates the list lazily on the first call; later calls append, so duplicates are kept in
     * arrival order.
     */
    public void addUserSign(UserSign userSign) {
        if (this.userSignList == null) {
            this.userSignList = new ArrayList<>();
        }
        userSignList.add(userSign);
    }

    @Override
    public void register(org.ksoap2.serialization.SoapSerializationEnvelope envelope) {
        envelope.addMapping("http://ws.service.example", "hospitalUserInfo", this.getClass());
        // Registering UserSign here lets the envelope map nested UserSign elements without a
        // separate registration.
        new UserSign().register(envelope);
    }

    @Override
    public Object getProperty(int i) {
        switch (i) {
            case 0:
                return hospitalId;
            case 1:
                return hospitalName;
            case 2:
                return hospitalUserId;
            case 3:
                return userSignList;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 4;
    }

    @Override
    public void setProperty(int i, Object o) {
        switch (i) {
            case 0:
                hospitalId = o.toString();
                break;
            case 1:
                hospitalName = o.toString();
                break;
            case 2:
                hospitalUserId = o.toString();
                break;
            case 3:
                // The value is cast to UserSign, so the nested element must have been mapped to
                // that class by register.
                addUserSign((UserSign) o);
                break;
        }
    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        propertyInfo.type = PropertyInfo.STRING_CLASS;
        switch (i) {
            case 0:
                propertyInfo.name = "hospitalId";
                break;
            case 1:
                propertyInfo.name = "hospitalName";
                break;
            case 2:
                propertyInfo.name = "hospitalUserId";
                break;
            case 3:
                // Declares UserSign as the type of this index rather than a list type.
                propertyInfo.type = new UserSign().getClass();
                propertyInfo.name = "userSignList";
                break;
        }
    }
}
