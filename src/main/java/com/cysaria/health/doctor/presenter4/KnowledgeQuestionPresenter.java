/*
 * Loads pages of unanswered questions through a QuestionListLoader model and reports them to the
 * view cast to PageResultListener, so the attached view must implement that interface. The list
 * observer forwards progress, page results, errors and completion. Every outcome except progress
 * hides loading.
 */
package com.cysaria.health.doctor.presenter4;

import com.cysaria.health.common.callback.PageResultListener;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.doctor.knowledge.QuestionListLoader;
import com.cysaria.ksoap.client.health.entity.KnowledgeQuestionVO;

import java.util.List;

/**
 * 医学知识-抢答页面表现层
 */

public class KnowledgeQuestionPresenter extends BasePresenter {

    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    protected QuestionListLoader newModel() {
        return new QuestionListLoader();
    }

    /**
     * 加载第 pageIndex 页的未回答的问题，通过pageResultListener的函数回调告知View。
     * @param pageIndex 页索引号，从0开始
     */
    public void loadQuestions(int pageIndex) {
        // 不允许 page 为负值
        if (pageIndex < 0) {
            // Example: a call with pageIndex -1 requests page 0, and any other negative index also
            // becomes 0.
            pageIndex = 0;
        }

        ((QuestionListLoader) model).loadQuestionPage(pageIndex, new ListObserver<KnowledgeQuestionVO>() {
            // Progress only forwards the page index and total count, and keeps loading visible.
            @Override
            public void onProgressUpdate(int pageIndex, int totalCount) {
                ((PageResultListener) view).onProgress(pageIndex, totalCount);
            }

            @Override
            public void onListNext(List<KnowledgeQuestionVO> entities) {
                super.onListNext(entities);
                ((PageResultListener) view).hideLoading();
                ((PageResultListener) view).onPageLoaded(entities);
            }

            @Override
            public void onListError(Throwable e) {
                super.onListError(e);
                ((PageResultListener) view).hideLoading();
                ((PageResultListener) view).onError(e);
            }

            // Unlike the other overrides here, completion does not call super. It hides loading
            // and then calls onFinished.
            @Override
            public void onListComplete() {
                ((PageResultListener) view).hideLoading();
                ((PageResultListener) view).onFinished();
            }
        });
    }

}
