/*
 * Copies the sender type, the text and the attachment id out of a CommentInfo once, at
 * construction. Nothing changes the object after that.
 */
package com.cysaria.health.doctor.entity.consultation;

import com.cysaria.ksoap.client.health.entity.CommentInfo;

import java.util.Date;

/**
 * One message of a consultation's conversation as the list shows it, built from the service's
 * CommentInfo: its type (0 from the patient, 1 from the doctor), its text and its attachment.
 * CommentInfo carries no time, so updateTime stays null.
 */
public class ConsultationComment {

    private int type;
    private String commentContent;
    private String attachmentId;
    private Date updateTime;

    public ConsultationComment(CommentInfo info) {
        // getType gives a boxed Integer, so null is mapped to 0, the patient type, instead of
        // being unboxed, which would throw a NullPointerException.
        type = info.getType() == null ? 0 : info.getType();
        commentContent = info.getContent();
        attachmentId = info.getAttachment();
    }

    public int getType() {
        return type;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getAttachmentId() {
        return attachmentId;
    }

    public Date getUpdateTime() {
        return updateTime;
    }
}
