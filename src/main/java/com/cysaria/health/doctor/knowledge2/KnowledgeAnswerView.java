package com.cysaria.health.doctor.knowledge2;

import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.doctor.entity.AnswerManuscript;
import com.cysaria.ksoap.client.health.entity.KnowledgeAnswerVO;

/**
 * View contract for answering a knowledge question: manuscript, answer, like status and progress.
 */
public interface KnowledgeAnswerView extends BaseView {

    void showManuscript(AnswerManuscript manuscript);

    void showMessage(String message);

    void showAnswer(KnowledgeAnswerVO answer);

    /**
     * The like or oppose evaluation was saved; receives the title and status that were sent.
     */
    void onEvaluationSaved(String title, int status);

    /**
     * Saving the like or oppose evaluation failed; receives the title and status that were sent.
     */
    void onEvaluationFailed(String title, int status);

    void showLoadError();

    void showDeletingDialog();
}
