/*
 * Maps the response element named by findHealthUserResponseQName to this wrapper, which carries
 * its single "return" child as an AnswerPage. Parsing works through the property methods:
 * getPropertyCount reports one slot and getPropertyInfo names it and gives its class. setProperty
 * stores what the envelope built, and getProperty returns it later.
 */
package com.cysaria.ksoap.client.health.entity.mapping;

import com.cysaria.ksoap.client.health.service.HealthMessageRegistry;
import com.cysaria.ksoap.client.health.entity.AnswerPage;
import com.cysaria.ksoap.client.health.entity.BaseEntity;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class AnswerPageResultWrapper extends BaseEntity {

    private AnswerPage returnValue;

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
            // Only index 0 is stored; other indices fall to the default branch and leave
            // returnValue unchanged, so it stays null if nothing arrives at 0.
            returnValue = (AnswerPage) value;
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
            info.type = new AnswerPage().getClass();
            break;
        default:
            break;
        }

    }

    @Override
    public void register(SoapSerializationEnvelope arg0) {
        arg0.addMapping(HealthMessageRegistry.findHealthUserResponseQName.getNamespaceURI(), HealthMessageRegistry.findHealthUserResponseQName.getLocalPart(), getClass());
        new AnswerPage().register(arg0);
    }

}
