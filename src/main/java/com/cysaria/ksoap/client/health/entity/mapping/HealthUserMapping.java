/*
 * Lets the envelope turn the getHealthUserSimpleInfo response into this wrapper, whose only
 * property, the "return" child, is decoded as a HealthUser. register binds the wrapper QName and
 * then the HealthUser type, and both must be in place before a response is parsed.
 */
package com.cysaria.ksoap.client.health.entity.mapping;

import com.cysaria.ksoap.client.health.entity.BaseEntity;
import com.cysaria.ksoap.client.health.entity.HealthUser;
import com.cysaria.ksoap.client.health.service.HealthMessageRegistry;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HealthUserMapping extends BaseEntity {

    /**
     * Null until the envelope supplies the "return" value.
     */
    private HealthUser healthUser;

    @Override
    public void register(SoapSerializationEnvelope registry) {
        //复杂对象注册
        registry.addMapping(HealthMessageRegistry.getHealthUserSimpleInfoResponseQName.getNamespaceURI(), HealthMessageRegistry.getHealthUserSimpleInfoResponseQName.getLocalPart(), this.getClass());
        // The nested type registers its own mappings so its fields can be read.
        new HealthUser().register(registry);
    }

    @Override
    public Object getProperty(int index) {
        // The index is ignored, so every index yields this field.
        return this.healthUser;
    }

    @Override
    public int getPropertyCount() {
        return 1;
    }

    @Override
    public void setProperty(int index, Object value) {
        // Unlike the other single-value wrappers, this does not check the index: any index
        // overwrites the field, and a non-HealthUser value throws ClassCastException.
        healthUser = (HealthUser) value;

    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index) {
            case 0:
                // The name has to equal the child tag for the value to reach index 0.
                info.name = "return";
                info.type = new HealthUser().getClass();
                break;
        }

    }
}
