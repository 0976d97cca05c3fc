/*
 * Binds the getQuestionPage response element to this wrapper, so its single "return" child is
 * decoded as a KnowledgeQuestionResult and kept as property index 0. register must run on the
 * envelope before parsing, because it records the wrapper QName and then lets
 * KnowledgeQuestionResult register its own mappings.
 */
package com.cysaria.ksoap.client.health.entity.mapping;

import com.cysaria.ksoap.client.health.entity.KnowledgeQuestionResult;
import com.cysaria.ksoap.client.health.entity.BaseEntity;
import com.cysaria.ksoap.client.health.service.HealthMessageRegistry;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class RecordMapping extends BaseEntity {

    /**
     * Holds the decoded "return" child and stays null until it is set.
     */
    private KnowledgeQuestionResult knowledgeQuestionResult;

    @Override
    public Object getProperty(int index) {
        // The index is not checked, so all indices return this field.
        return knowledgeQuestionResult;
    }

    @Override
    public int getPropertyCount() {
        return 1;
    }

    @Override
    public void setProperty(int index, Object obj) {
        switch (index) {
            case 0:
                // Only index 0 stores a value, and anything that is not a KnowledgeQuestionResult
                // throws ClassCastException here.
                knowledgeQuestionResult = (KnowledgeQuestionResult) obj;
        }

    }

    @Override
    public void getPropertyInfo(int index, Hashtable info, PropertyInfo propertyInfo) {
        switch (index) {
            case 0:
                // The child tag must equal this name for the envelope to route it to index 0 with
                // this type.
                propertyInfo.name = "return";
                propertyInfo.type = new KnowledgeQuestionResult().getClass();
                break;
        }

    }

    @Override
    public void register(SoapSerializationEnvelope registry) {
        registry.addMapping(HealthMessageRegistry.getQuestionPageResponseQName.getNamespaceURI(), HealthMessageRegistry.getQuestionPageResponseQName.getLocalPart(), this.getClass());
        // Registers the nested type's own mappings, which are needed to decode its fields.
        new KnowledgeQuestionResult().register(registry);
    }
}
