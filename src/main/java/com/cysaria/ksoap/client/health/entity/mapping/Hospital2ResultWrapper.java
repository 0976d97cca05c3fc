/*
 * One-slot wrapper that ksoap2 fills from the response element named by
 * pageAbilityTypeResponseQName, keeping its "return" child as a Hospital2. register installs this
 * class and Hospital2's mappings in the envelope. getPropertyInfo tells the parser the child's
 * name and class, and setProperty receives the parsed child.
 */
package com.cysaria.ksoap.client.health.entity.mapping;

import com.cysaria.ksoap.client.health.service.HealthMessageRegistry;
import com.cysaria.ksoap.client.health.entity.BaseEntity;
import com.cysaria.ksoap.client.health.entity.Hospital2;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class Hospital2ResultWrapper extends BaseEntity {

    private Hospital2 returnValue;

    @Override
    public Object getProperty(int arg0) {
        // Returns returnValue whatever the index.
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
            // A value that is not a Hospital2 makes this cast throw ClassCastException; indices
            // other than 0 are ignored.
            returnValue = (Hospital2) value;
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
            info.type = new Hospital2().getClass();
            break;
        default:
            break;
        }

    }

    @Override
    public void register(SoapSerializationEnvelope arg0) {
        arg0.addMapping(HealthMessageRegistry.pageAbilityTypeResponseQName.getNamespaceURI(), HealthMessageRegistry.pageAbilityTypeResponseQName.getLocalPart(), getClass());
        new Hospital2().register(arg0);
    }

}
