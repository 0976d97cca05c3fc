/*
 * Holds the "return" child of the response element named by getAnswerDetailResponseQName, built as
 * a KnowledgeAnswerVO. Once register has put this class and the KnowledgeAnswerVO mappings into an
 * envelope, parsing looks up the slot's name and type with getPropertyInfo and fills it through
 * setProperty. getProperty returns the stored value.
 */
package com.cysaria.ksoap.client.health.entity.mapping;

import com.cysaria.ksoap.client.health.service.HealthMessageRegistry;
import com.cysaria.ksoap.client.health.entity.BaseEntity;
import com.cysaria.ksoap.client.health.entity.KnowledgeAnswerVO;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class KnowledgeAnswerResultWrapper extends BaseEntity {

    /**
     * Null until setProperty is called with index 0.
     */
    private KnowledgeAnswerVO returnValue;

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
            returnValue = (KnowledgeAnswerVO) value;
            break;
        default:
            break;
        }

    }

    @Override
    public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
        switch (index) {
        case 0:
            // The name must match the child element's name for the envelope to pair it with slot
            // 0.
            info.name = "return";
            info.type = new KnowledgeAnswerVO().getClass();
            break;
        default:
            break;
        }

    }

    @Override
    public void register(SoapSerializationEnvelope arg0) {
        arg0.addMapping(HealthMessageRegistry.getAnswerDetailResponseQName.getNamespaceURI(), HealthMessageRegistry.getAnswerDetailResponseQName.getLocalPart(), getClass());
        new KnowledgeAnswerVO().register(arg0);
    }

}
