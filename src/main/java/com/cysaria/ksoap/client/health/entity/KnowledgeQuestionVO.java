/*
 * Extends KnowledgeQuestion with content, answerIds, marker and an answerNum count, and places the
 * four after the parent's properties in the ksoap2 index space. Each indexed method computes the
 * index minus super.getPropertyCount(). Offsets 0 to 3 select these fields in the same order in
 * all three methods, and any other offset is passed to the parent with the original index.
 * register binds the knowledgeQuestionVO type name to this class.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class KnowledgeQuestionVO extends KnowledgeQuestion {
    private String content;
    /**
     * Held as one string; this class neither splits it nor checks it.
     */
    private String answerIds;
    private String marker;
    /**
     * This is Integer, so a count the service omits stays null. It is the only added property sent
     * as INTEGER_CLASS.
     */
    private Integer answerNum;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAnswerIds() {
        return answerIds;
    }

    public void setAnswerIds(String answerIds) {
        this.answerIds = answerIds;
    }

    public String getMarker() {
        return marker;
    }

    public void setMarker(String marker) {
        this.marker = marker;
    }

    public Integer getAnswerNum() {
        return answerNum;
    }

    public void setAnswerNum(Integer answerNum) {
        this.answerNum = answerNum;
    }

    @Override
    public void register(SoapSerializationEnvelope envelope) {
        envelope.addMapping("http://ws.service.cysaria.com", "knowledgeQuestionVO",
                this.getClass());
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        // Every added field starts as a string type. answerNum sets its name before changing its
        // type, but both are set before the method returns, so the order makes no difference.
        info.type = PropertyInfo.STRING_CLASS;
        switch (index - super.getPropertyCount()) {
            case 0:
                info.name = "content";
                break;
            case 1:
                info.name = "answerIds";
                break;
            case 2:
                info.name = "marker";
                break;
            case 3:
                info.name = "answerNum";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            default:
                super.getPropertyInfo(index, properties, info);
                break;
        }
    }

    @Override
    public int getPropertyCount() {
        // Example: a parent with 7 properties gives 11, which covers indices 0 to 10; indices 7 to
        // 10 belong to this class.
        return super.getPropertyCount() + 4;
    }

    @Override
    public Object getProperty(int index) {
        Object obj = null;
        switch (index - super.getPropertyCount()) {
            case 0:
                obj = getContent();
                break;
            case 1:
                obj = getAnswerIds();
                break;
            case 2:
                obj = getMarker();
                break;
            case 3:
                obj = getAnswerNum();
                break;
            default:
                obj = super.getProperty(index);
                break;
        }
        return obj;
    }

    @Override
    public void setProperty(int index, Object value) {
        switch (index - super.getPropertyCount()) {
            case 0:
                setContent(value.toString());
                break;
            case 1:
                setAnswerIds(value.toString());
                break;
            case 2:
                setMarker(value.toString());
                break;
            case 3:
                // The count is parsed from the value's text, so "3" becomes 3. Empty or
                // non-numeric text throws NumberFormatException, and a null value throws
                // NullPointerException.
                setAnswerNum(Integer.parseInt(value.toString()));
                break;
            default:
                super.setProperty(index, value);
                break;
        }
    }

}
