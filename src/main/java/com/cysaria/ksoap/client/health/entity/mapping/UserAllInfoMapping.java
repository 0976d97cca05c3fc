/*
 * Binds the getDoctorDetailInfo response element to this wrapper, so its single "return" child is
 * decoded as a UserAllInfoVO. register records both the wrapper QName and the nested type, and it
 * must run before a response is parsed.
 */
package com.cysaria.ksoap.client.health.entity.mapping;

import com.cysaria.ksoap.client.health.entity.UserAllInfoVO;
import com.cysaria.ksoap.client.health.entity.BaseEntity;
import com.cysaria.ksoap.client.health.service.HealthMessageRegistry;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class UserAllInfoMapping extends BaseEntity {

    /**
     * Null until the envelope sets the "return" value.
     */
    private UserAllInfoVO userAllInfo;

    @Override
    public void register(SoapSerializationEnvelope registry) {
        //复杂对象注册
        registry.addMapping(HealthMessageRegistry.getDoctorDetailInfoResponseQName.getNamespaceURI(), HealthMessageRegistry.getDoctorDetailInfoResponseQName.getLocalPart(), this.getClass());
        // The nested type registers its own mappings so its fields can be decoded.
        new UserAllInfoVO().register(registry);
    }

    @Override
    public Object getProperty(int index) {
        // The index is ignored, so any index returns this field.
        return userAllInfo;
    }

    @Override
    public int getPropertyCount() {
        return 1;
    }

    @Override
    public void setProperty(int index, Object value) {
        // The index is not checked, so any index overwrites the field, and a non-UserAllInfoVO
        // value throws ClassCastException.
        userAllInfo = (UserAllInfoVO) value;

    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index) {
            case 0:
                // This name has to match the child tag for the value to be placed at index 0.
                info.name = "return";
                info.type = new UserAllInfoVO().getClass();
                break;
        }

    }
}
