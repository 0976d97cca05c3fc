/*
 * Carries one comment in both directions: a caller fills the fields with the setters before
 * sending, and ksoap2 fills them through setProperty when reading. Indices 0 to 3 mean
 * consultationId, type, content and attachment, in the same order in getProperty, setProperty and
 * getPropertyInfo, and getPropertyCount must stay at 4 to match. Only the commentInfo mapping is
 * registered, since every field is a string or a number.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * One comment (message) of a consultation: sent by addComment, listed by getComments.
 */
public class CommentInfo extends BaseEntity {

    private String consultationId;
    private Integer type;
    private String content;
    private String attachment;

    public String getConsultationId() {
        return consultationId;
    }

    public void setConsultationId(String consultationId) {
        this.consultationId = consultationId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    @Override
    public void register(SoapSerializationEnvelope envelope) {
        envelope.addMapping(NAMESPACE, "commentInfo", getClass());
    }

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return consultationId;
            case 1:
                return type;
            case 2:
                return content;
            case 3:
                return attachment;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 4;
    }

    @Override
    public void setProperty(int index, Object value) {
        // Every value is read through toString, so a null value throws NullPointerException. type
        // is parsed, so "2" becomes 2, and text that is not a whole number throws
        // NumberFormatException. Indices outside 0 to 3 are ignored.
        switch (index) {
            case 0:
                consultationId = value.toString();
                break;
            case 1:
                type = Integer.valueOf(value.toString());
                break;
            case 2:
                content = value.toString();
                break;
            case 3:
                attachment = value.toString();
                break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        // When a response is read, its child elements are matched to indices by these names, so
        // renaming one here breaks the link between that element and its field.
        switch (index) {
            case 0:
                info.name = "consultationId";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 1:
                info.name = "type";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 2:
                info.name = "content";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 3:
                info.name = "attachment";
                info.type = PropertyInfo.STRING_CLASS;
                break;
        }
    }
}
