/*
 * Lists Q&A knowledge-base questions on top of BaseSingleListFragment, supplying it with a
 * KnowledgeQuestionPresenter, a QAFindingAdapter for rows, and a requestPage that passes the page
 * number to loadQuestions.
 */
package com.cysaria.health.doctor.ui.fragment.questionsAndAnswers;

import android.support.annotation.NonNull;

import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.fragments.BaseSingleListFragment;
import com.cysaria.health.common.widget.refresh.BaseRefreshRecyclerViewAdapter;
import com.cysaria.health.doctor.adapter.QAFindingAdapter;
import com.cysaria.health.doctor.presenter4.KnowledgeQuestionPresenter;

import java.util.List;

/**Q&A知识库
 */
public class QAFindingFragment extends BaseSingleListFragment {

    @Override
    protected BasePresenter isNetworkAvailable() {
        return createPresenter();
    }

    protected KnowledgeQuestionPresenter createPresenter() {
        return new KnowledgeQuestionPresenter();
    }

    @NonNull
    @Override
    protected BaseRefreshRecyclerViewAdapter createAdapter(List items) {
        return new QAFindingAdapter(items);
    }

    /**
     * Casts the inherited presenter to KnowledgeQuestionPresenter, the type that createPresenter
     * returns.
     */
    @Override
    protected void requestPage(int page) {
        ((KnowledgeQuestionPresenter) presenter).loadQuestions(page);
    }
}
