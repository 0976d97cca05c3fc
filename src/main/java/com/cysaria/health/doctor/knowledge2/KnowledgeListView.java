package com.cysaria.health.doctor.knowledge2;

import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.common.callback.ProgressListener;
import com.cysaria.ksoap.client.health.entity.KnowledgeAnswerVO;

import java.util.List;

/**
 * View contract for a paged answer list; the page number is reported separately.
 */
public interface KnowledgeListView extends BaseView, ProgressListener {

    void showAnswers(List<KnowledgeAnswerVO> answers);

    /**
     * Lets the presenter keep the view's page counter in step with loaded data.
     */
    void setCurrentPage(int currentPage);

    void showProgress();

    void hideProgress();
}
