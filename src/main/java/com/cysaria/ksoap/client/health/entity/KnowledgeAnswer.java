/*
 * Carries a knowledge answer's ids, like and comment counts, and two timestamps as six ksoap2
 * properties. They use indices 0 to 5 in the same order in all four property methods. register
 * maps knowledgeAnswer to the runtime class, so an instance of a subclass registers itself as that
 * subclass. Strings and counts are rebuilt from text in setProperty, while the two timestamps must
 * arrive from the envelope already as Date objects.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * An answer to a knowledge question; also the condition of getAnswerPage. Subclasses add their
 * properties after these.
 */
public class KnowledgeAnswer extends BaseEntity implements java.io.Serializable {

    /**
     * Of these fields only questionId has a setter. The rest are written only by setProperty
     * during parsing and read through their getters.
     */
    private String id;
    private String questionId;
    private Integer likeNum;
    private Integer commentNum;
    private Date createTime;
    private Date updateTime;

    public String getId() {
        return id;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public Integer getLikeNum() {
        return likeNum;
    }

    public Integer getCommentNum() {
        return commentNum;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    @Override
    public void register(SoapSerializationEnvelope envelope) {
        envelope.addMapping(NAMESPACE, "knowledgeAnswer", getClass());
    }

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return id;
            case 1:
                return questionId;
            case 2:
                return likeNum;
            case 3:
                return commentNum;
            case 4:
                return createTime;
            case 5:
                return updateTime;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Indices 0 to 5 belong here, so any properties appended after these start at index 6.
        return 6;
    }

    @Override
    public void setProperty(int index, Object value) {
        switch (index) {
            case 0:
                id = value.toString();
                break;
            case 1:
                questionId = value.toString();
                break;
            case 2:
                // Text such as 12 becomes Integer 12. Non-numeric text throws
                // NumberFormatException and a null value throws NullPointerException.
                likeNum = Integer.valueOf(value.toString());
                break;
            case 3:
                commentNum = Integer.valueOf(value.toString());
                break;
            case 4:
                // Cast, not converted: any object that is not a Date throws ClassCastException,
                // while a null value leaves the field null.
                createTime = (Date) value;
                break;
            case 5:
                updateTime = (Date) value;
                break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index) {
            case 0:
                info.name = "id";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 1:
                info.name = "questionId";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 2:
                info.name = "likeNum";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 3:
                info.name = "commentNum";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 4:
                info.name = "createTime";
                // Date.class only names the type here; turning the XML text into a Date is left to
                // the envelope.
                info.type = Date.class;
                break;
            case 5:
                info.name = "updateTime";
                info.type = Date.class;
                break;
        }
    }
}
