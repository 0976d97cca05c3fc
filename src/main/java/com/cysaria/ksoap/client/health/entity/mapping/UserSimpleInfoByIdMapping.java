/*
 * Binds the getUserSimpleInfoById response element to this wrapper, whose only property, the
 * "return" child, is decoded as a UserSimpleInfo. register must run on the envelope before a
 * response is parsed, because it records the wrapper QName and then lets UserSimpleInfo register
 * its own mappings.
 */
package com.cysaria.ksoap.client.health.entity.mapping;

import com.cysaria.ksoap.client.health.entity.UserSimpleInfo;
import com.cysaria.ksoap.client.health.entity.BaseEntity;
import com.cysaria.ksoap.client.health.service.HealthMessageRegistry;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class UserSimpleInfoByIdMapping extends BaseEntity {

    /**
     * Stays null until the envelope sets the "return" value.
     */
    private UserSimpleInfo userSimpleInfo;

    @Override
    public void register(SoapSerializationEnvelope registry) {
        //复杂对象注册
        registry.addMapping(HealthMessageRegistry.getUserSimpleInfoByIdResponseQName.getNamespaceURI(), HealthMessageRegistry.getUserSimpleInfoByIdResponseQName.getLocalPart(), this.getClass());
        new UserSimpleInfo().register(registry);
    }

    @Override
    public Object getProperty(int index) {
        // The index is not checked, so all indices return this field.
        return this.userSimpleInfo;
    }

    @Override
    public int getPropertyCount() {
        return 1;
    }

    @Override
    public void setProperty(int index, Object value) {
        // Any index overwrites the field, and anything that is not a UserSimpleInfo fails the
        // cast.
        this.userSimpleInfo = (UserSimpleInfo) value;

    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        // The same name and type are reported for every index, and the envelope asks only for
        // index 0 because the count is 1.
        info.name = "return";
        info.type = new UserSimpleInfo().getClass();


    }
}
