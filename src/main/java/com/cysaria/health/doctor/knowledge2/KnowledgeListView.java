package com.cysaria.health.doctor.knowledge2;

import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.common.callback.ProgressListener;
import com.cysaria.ksoap.client.health.entity.KnowledgeAnswerVO;

import java.util.List;

/**
 * View contract for a paged answer list; the total answer count is reported separately.
 */
public interface KnowledgeListView extends BaseView, ProgressListener {

    void showAnswers(List<KnowledgeAnswerVO> answers);

    /**
     * Receives the total number of answers the loader reports.
     */
    void showAnswerCount(int totalCount);

    void showLoadError();

    void showEmpty();
}
