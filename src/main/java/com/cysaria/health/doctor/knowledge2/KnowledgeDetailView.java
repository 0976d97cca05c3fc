/*
 * View callbacks for a knowledge question's detail screen. They receive the question, a single
 * answer with its manuscript, and answer pages tagged with their page number. Separate states
 * cover no answers, an answers load error and a failed question refresh.
 */
package com.cysaria.health.doctor.knowledge2;

import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.common.callback.ProgressListener;
import com.cysaria.health.doctor.entity.AnswerManuscript;
import com.cysaria.ksoap.client.health.entity.KnowledgeAnswerVO;
import com.cysaria.ksoap.client.health.entity.KnowledgeQuestionVO;

import java.util.List;

public interface KnowledgeDetailView extends BaseView, ProgressListener {

    void showManuscript(AnswerManuscript manuscript);

    void showAnswer(KnowledgeAnswerVO answer);

    void showQuestion(KnowledgeQuestionVO question);

    void showAnswersPage(List<KnowledgeAnswerVO> answers, int currentPage);

    void showAnswersLoadError();

    void showNoAnswers();

    void showQuestionRefreshError();
}
