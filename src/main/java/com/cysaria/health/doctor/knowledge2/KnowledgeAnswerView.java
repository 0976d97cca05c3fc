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
     * Targets one answer by id together with its position in the list.
     */
    void showAnswerAt(String id, int index);

    /**
     * Updates the like status of the answer with the given id.
     */
    void showAnswerStatus(String answerId, int likeStatus);

    void showProgress();

    void hideProgress();
}
