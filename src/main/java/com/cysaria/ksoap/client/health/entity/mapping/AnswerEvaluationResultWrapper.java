/*
 * Lets ksoap2 turn a SOAP response element into this one-slot wrapper whose only child, named
 * "return", is an AnswerEvaluationResult. register maps the element named by
 * getCommentVOPageResponseQName to this class and registers the child type. While parsing, the
 * envelope reads the child's name and type from getPropertyInfo and stores the result through
 * setProperty; callers read it back with getProperty.
 */
package com.cysaria.ksoap.client.health.entity.mapping;

import com.cysaria.ksoap.client.health.service.HealthMessageRegistry;
import com.cysaria.ksoap.client.health.entity.AnswerEvaluationResult;
import com.cysaria.ksoap.client.health.entity.BaseEntity;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class AnswerEvaluationResultWrapper extends BaseEntity {

    /**
     * Null until the envelope stores the parsed child at index 0.
     */
    private AnswerEvaluationResult returnValue;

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
            returnValue = (AnswerEvaluationResult) value;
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
            info.type = new AnswerEvaluationResult().getClass();
            break;
        default:
            break;
        }

    }

    @Override
    public void register(SoapSerializationEnvelope arg0) {
        arg0.addMapping(HealthMessageRegistry.getCommentVOPageResponseQName.getNamespaceURI(), HealthMessageRegistry.getCommentVOPageResponseQName.getLocalPart(), getClass());
        new AnswerEvaluationResult().register(arg0);
    }
}
