/*
 * Single-slot holder that ksoap2 fills when it parses the response element named by
 * pageRewardResponseQName; the slot is the "return" child, typed as ConditionPage. register adds
 * this class under that element name and then adds the child's own mappings. It must be called on
 * the envelope before the response is read.
 */
package com.cysaria.ksoap.client.health.entity.mapping;

import com.cysaria.ksoap.client.health.service.HealthMessageRegistry;
import com.cysaria.ksoap.client.health.entity.BaseEntity;
import com.cysaria.ksoap.client.health.entity.ConditionPage;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class ConditionPageResultWrapper extends BaseEntity {

    private ConditionPage returnValue;

    @Override
    public Object getProperty(int arg0) {
        return returnValue;
    }

    @Override
    public int getPropertyCount() {
        return 1;
    }

    @Override
    public void setProperty(int index, Object value) {
        switch (index) {
        case 0:
            returnValue = (ConditionPage) value;
            break;
        default:
            break;
        }

    }

    @Override
    public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
        switch (index) {
        case 0:
            // Other indices leave info untouched, so only slot 0 is described; new
            // ConditionPage().getClass() gives the same Class as ConditionPage.class.
            info.name = "return";
            info.type = new ConditionPage().getClass();
            break;
        default:
            break;
        }

    }

    @Override
    public void register(SoapSerializationEnvelope arg0) {
        arg0.addMapping(HealthMessageRegistry.pageRewardResponseQName.getNamespaceURI(), HealthMessageRegistry.pageRewardResponseQName.getLocalPart(), getClass());
        new ConditionPage().register(arg0);
    }

}
