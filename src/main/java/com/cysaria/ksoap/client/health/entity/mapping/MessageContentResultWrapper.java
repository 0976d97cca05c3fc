/*
 * One-slot ksoap2 wrapper for the response element named by refreshMediaTokenResponseQName,
 * keeping its "return" child as a MessageContent. register must be called before parsing so that
 * this class and the MessageContent mappings are both in the envelope. The envelope then uses
 * getPropertyInfo to describe slot 0 and setProperty to store the child.
 */
package com.cysaria.ksoap.client.health.entity.mapping;

import com.cysaria.ksoap.client.health.service.HealthMessageRegistry;
import com.cysaria.ksoap.client.health.entity.BaseEntity;
import com.cysaria.ksoap.client.health.entity.MessageContent;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class MessageContentResultWrapper extends BaseEntity {

    private MessageContent returnValue;

    @Override
    public Object getProperty(int arg0) {
        // Every index returns the same field, since only one slot exists.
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
            // Yields MessageContent.class; other indices leave info unchanged.
            info.type = new MessageContent().getClass();
            break;
        default:
            break;
        }

    }

    @Override
    public void register(SoapSerializationEnvelope arg0) {
        arg0.addMapping(HealthMessageRegistry.refreshMediaTokenResponseQName.getNamespaceURI(), HealthMessageRegistry.refreshMediaTokenResponseQName.getLocalPart(), getClass());
        new MessageContent().register(arg0);
    }

}
