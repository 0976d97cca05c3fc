/*
 * Adds an answerUser string and a hasAnswered integer to KnowledgeQuestion and places them just
 * after the parent's properties in the ksoap2 index space. Each indexed method subtracts
 * super.getPropertyCount() from the index to find these fields, and hands other indices to the
 * parent unchanged. getPropertyCount reports two more than the parent, and register binds the
 * knowledgeQuestionBO type name in the service namespace to this class.
 */
package com.cysaria.ksoap.client.health.entity;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class KnowledgeQuestionBO extends KnowledgeQuestion implements
        Serializable {

    private String answerUser;
    /**
     * This is Integer rather than int, so it stays null when the service omits it.
     */
    private Integer hasAnswered;

    /**
     * A no-argument constructor, which the envelope uses to create registered classes while
     * reading a response.
     */
    public KnowledgeQuestionBO() {

    }

    public String getAnswerUser() {
        return answerUser;
    }

    public void setAnswerUser(String answerUser) {
        this.answerUser = answerUser;
    }

    public Integer getHasAnswered() {
        return hasAnswered;
    }

    public void setHasAnswered(Integer hasAnswered) {
        this.hasAnswered = hasAnswered;
    }

    @Override
    public void register(SoapSerializationEnvelope envelope) {
        envelope.addMapping("http://ws.service.cysaria.com", "knowledgeQuestionBO", this.getClass());
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        info.type = PropertyInfo.STRING_CLASS;
        switch (index - super.getPropertyCount()) {
            case 0:
                info.name = "answerUser";
                break;
            case 1:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "hasAnswered";
            default:
                super.getPropertyInfo(index, properties, info);
        }
    }

    @Override
    public int getPropertyCount() {
        return super.getPropertyCount() + 2;
    }

    /**
     * Example: an offset of 0 returns answerUser and an offset of 1 returns hasAnswered. A
     * negative offset means the index belongs to the parent, so it is passed on unchanged.
     */
    @Override
    public Object getProperty(int index) {
        Object obj = null;
        switch (index - super.getPropertyCount()) {
            case 0:
                obj = getAnswerUser();
                break;
            case 1:
                obj = getHasAnswered();
                break;
            default:
                obj = super.getProperty(index);
                break;
        }
        return obj;
    }

    /**
     * answerUser stores value.toString(). hasAnswered is parsed with Integer.parseInt, so
     * non-numeric text throws NumberFormatException and a null value throws NullPointerException.
     */
    @Override
    public void setProperty(int index, Object value) {
        switch (index - super.getPropertyCount()) {
            case 0:
                setAnswerUser(value.toString());
                break;
            case 1:
                setHasAnswered(Integer.parseInt(value.toString()));
            default:
                super.setProperty(index, value);
                break;
        }
    }
}
