/*
 * Wraps the "return" child of the response element named by getAnswerPageResponseQName so ksoap2
 * can build it as an AnswerPage2. register must run on the envelope before parsing, because it
 * installs the mapping for this wrapper and, through AnswerPage2.register, the mappings for the
 * child. The envelope then uses getPropertyInfo to match the child and setProperty to store it.
 */
package com.cysaria.ksoap.client.health.entity.mapping;

import com.cysaria.ksoap.client.health.service.HealthMessageRegistry;
import com.cysaria.ksoap.client.health.entity.AnswerPage2;
import com.cysaria.ksoap.client.health.entity.BaseEntity;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class AnswerPage2ResultWrapper extends BaseEntity {

    private AnswerPage2 returnValue;

    @Override
    public Object getProperty(int arg0) {
        // Ignores the index: with a count of one, the only slot is returnValue.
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
            returnValue = (AnswerPage2) value;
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
            info.type = new AnswerPage2().getClass();
            break;
        default:
            break;
        }

    }

    @Override
    public void register(SoapSerializationEnvelope arg0) {
        arg0.addMapping(HealthMessageRegistry.getAnswerPageResponseQName.getNamespaceURI(), HealthMessageRegistry.getAnswerPageResponseQName.getLocalPart(), getClass());
        new AnswerPage2().register(arg0);
    }
}
