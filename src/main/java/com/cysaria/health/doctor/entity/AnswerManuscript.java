/*
 * Plain holder of six String fields with getters and setters and no checks. Every field starts
 * null and any may stay null. Equality is Object identity, since equals is not overridden, so two
 * drafts with the same ids are still different objects.
 */
package com.cysaria.health.doctor.entity;

import java.io.Serializable;

/**
 * A doctor's unfinished answer to a question, kept in the local database until it is published:
 * who wrote it, for which question, the answer's HTML and when it was last edited (milliseconds, as
 * text). Serializable so it can travel as an intent extra.
 */
public class AnswerManuscript implements Serializable {

    private String id;
    private String userID;
    private String questionID;
    private String questionTitle;
    private String answerContent;
    /**
     * Milliseconds held as text. Parse it to a long before comparing or formatting, because the
     * field carries no numeric type.
     */
    private String answerEditTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getQuestionID() {
        return questionID;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    public String getQuestionTitle() {
        return questionTitle;
    }

    public void setQuestionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
    }

    public String getAnswerEditTime() {
        return answerEditTime;
    }

    public void setAnswerEditTime(String answerEditTime) {
        this.answerEditTime = answerEditTime;
    }
}
