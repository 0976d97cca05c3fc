/*
 * Passes answer drafts to the shared DatabaseManager. save reports whether the row was written,
 * while find and delete match the question id only among drafts of the doctor signed in at that
 * moment.
 */
package com.cysaria.health.doctor.cache;

import com.cysaria.health.doctor.entity.AnswerManuscript;

public class AnswerManuscriptRepository {

    public boolean save(AnswerManuscript manuscript) {
        return DatabaseManager.getInstance().saveAnswerManuscript(manuscript);
    }

    public AnswerManuscript find(String questionID) {
        return DatabaseManager.getInstance().getAnswerManuscript(questionID);
    }

    public void delete(String questionID) {
        DatabaseManager.getInstance().deleteAnswerManuscript(questionID);
    }
}
