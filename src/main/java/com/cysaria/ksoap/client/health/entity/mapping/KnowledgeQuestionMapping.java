/*
 * Binds the getQuestionDetail response element to this wrapper, so the envelope decodes its lone
 * "return" child into a KnowledgeQuestionVO at property index 0. register must be called on the
 * envelope before a response is parsed, because it records both this wrapper and, through the
 * nested type's own register, KnowledgeQuestionVO.
 */
package com.cysaria.ksoap.client.health.entity.mapping;

import com.cysaria.ksoap.client.health.entity.KnowledgeQuestionVO;
import com.cysaria.ksoap.client.health.entity.BaseEntity;
import com.cysaria.ksoap.client.health.service.HealthMessageRegistry;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class KnowledgeQuestionMapping extends BaseEntity {

    /**
     * Null until the envelope sets index 0.
     */
    private KnowledgeQuestionVO knowledgeQuestion;

    @Override
    public Object getProperty(int index) {
        // The index is ignored, so every index returns this one field.
        return knowledgeQuestion;
    }

    @Override
    public int getPropertyCount() {
        return 1;
    }

    @Override
    public void setProperty(int index, Object obj) {
        switch (index) {
            case 0:
                // Indices other than 0 are ignored, and a value that is not a KnowledgeQuestionVO
                // fails the cast.
                knowledgeQuestion = (KnowledgeQuestionVO) obj;
        }

    }

    @Override
    public void getPropertyInfo(int index, Hashtable info, PropertyInfo propertyInfo) {
        switch (index) {
            case 0:
                // The name has to match the child tag, and the type tells the envelope which class
                // to build for it.
                propertyInfo.name = "return";
                propertyInfo.type = new KnowledgeQuestionVO().getClass();
                break;
        }

    }

    @Override
    public void register(SoapSerializationEnvelope registry) {
        registry.addMapping(HealthMessageRegistry.getQuestionDetailResponseQName.getNamespaceURI(), HealthMessageRegistry.getQuestionDetailResponseQName.getLocalPart(), this.getClass());
        // Registers the nested type's own field mappings.
        new KnowledgeQuestionVO().register(registry);
    }
}
