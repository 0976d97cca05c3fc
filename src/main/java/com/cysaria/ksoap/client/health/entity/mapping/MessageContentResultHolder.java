/*
 * Lets ksoap2 parse the response element named by buildMediaTokenResponseQName into this one-slot
 * object whose "return" child is a MessageContent. register adds this class and the MessageContent
 * mappings. Parsing then consults getPropertyCount and getPropertyInfo for the single slot and
 * hands the child to setProperty, from which getProperty returns it.
 */
package com.cysaria.ksoap.client.health.entity.mapping;

import com.cysaria.ksoap.client.health.service.HealthMessageRegistry;
import com.cysaria.ksoap.client.health.entity.BaseEntity;
import com.cysaria.ksoap.client.health.entity.MessageContent;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class MessageContentResultHolder extends BaseEntity {

    private MessageContent returnValue;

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
            returnValue = (MessageContent) value;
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
            info.type = new MessageContent().getClass();
            break;
        default:
            break;
        }

    }

    @Override
    public void register(SoapSerializationEnvelope arg0) {
        // Bound to buildMediaTokenResponseQName, while MessageContentResultWrapper is bound to
        // refreshMediaTokenResponseQName, so each of the two response elements gets its own class.
        arg0.addMapping(HealthMessageRegistry.buildMediaTokenResponseQName.getNamespaceURI(), HealthMessageRegistry.buildMediaTokenResponseQName.getLocalPart(), getClass());
        new MessageContent().register(arg0);
    }

}
