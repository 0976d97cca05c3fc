/*
 * Carries the "return" child of the response element named by testUserResponseQName as a
 * UserAllInfoVO. register adds this class and the UserAllInfoVO mappings to the envelope. ksoap2
 * then learns the slot's name and type from getPropertyInfo and stores the parsed child through
 * setProperty, and getProperty gives it back.
 */
package com.cysaria.ksoap.client.health.entity.mapping;

import com.cysaria.ksoap.client.health.service.HealthMessageRegistry;
import com.cysaria.ksoap.client.health.entity.BaseEntity;
import com.cysaria.ksoap.client.health.entity.UserAllInfoVO;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class UserAllInfoResultWrapper extends BaseEntity {

    private UserAllInfoVO returnValue;

    @Override
    public Object getProperty(int arg0) {
        return returnValue;
    }

    @Override
    public int getPropertyCount() {
        // A count of one tells the envelope to describe and fill index 0 alone.
        return 1;
    }

    @Override
    public void setProperty(int index, Object value) {
        switch (index) {
        case 0:
            // Any other index is ignored, leaving the field as it was.
            returnValue = (UserAllInfoVO) value;
            break;
        default:
            break;
        }

    }

    @Override
    public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
        switch (index) {
        case 0:
            info.name = "return";
            info.type = new UserAllInfoVO().getClass();
            break;
        default:
            break;
        }

    }

    @Override
    public void register(SoapSerializationEnvelope arg0) {
        arg0.addMapping(HealthMessageRegistry.testUserResponseQName.getNamespaceURI(), HealthMessageRegistry.testUserResponseQName.getLocalPart(), getClass());
        new UserAllInfoVO().register(arg0);
    }

}
