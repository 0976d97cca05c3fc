/*
 * Searches questions by keyword, page by page, through a QuestionSearchLoader model and shows the
 * results on a KnowledgeQuestionListView. A network check runs before any request. Once a request
 * is made, the list observer hides loading on results, errors and completion, and forwards
 * progress unchanged.
 */
package com.cysaria.health.doctor.presenter4;

import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.doctor.knowledge.QuestionSearchLoader;
import com.cysaria.health.doctor.knowledge2.KnowledgeQuestionListView;
import com.cysaria.ksoap.client.health.entity.KnowledgeQuestionVO;

import java.util.List;

/**
 * 医学知识-抢答搜索问题表现层
 */
public class KnowledgeSearchPresenter extends BasePresenter {
    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    protected QuestionSearchLoader newModel() {
        return new QuestionSearchLoader();
    }

    /**
     * 搜索问题，无网络时直接提示错误
     * @param pageIndex 页索引号
     * @param keyword 搜索的关键字
     */
    public void searchQuestions(int pageIndex, String keyword) {
        // isNetworkAvailable is inherited from BasePresenter. When it returns false, loading is
        // hidden and showError is called, which is separate from the showLoadError used for a
        // failed request.
        if (!isNetworkAvailable()) {
            ((KnowledgeQuestionListView) view).hideLoading();
            ((KnowledgeQuestionListView) view).showError();
            // Returning here means the model is never called while offline.
            return;
        }
        ((QuestionSearchLoader) model).searchQuestions(pageIndex, keyword, new ListObserver<KnowledgeQuestionVO>() {

            @Override
            public void onListNext(List<KnowledgeQuestionVO> entities) {
                super.onListNext(entities);
                ((KnowledgeQuestionListView) view).hideLoading();
                ((KnowledgeQuestionListView) view).showQuestions(entities);
            }

            @Override
            public void onProgressUpdate(int pageIndex, int totalCount) {
                ((KnowledgeQuestionListView) view).onProgress(pageIndex, totalCount);
            }

            @Override
            public void onListError(Throwable e) {
                super.onListError(e);
                ((KnowledgeQuestionListView) view).hideLoading();
                ((KnowledgeQuestionListView) view).showLoadError();
            }

            // Completion does not call super. It hides loading, then calls onDismiss2.
            @Override
            public void onListComplete() {
                ((KnowledgeQuestionListView) view).hideLoading();
                ((KnowledgeQuestionListView) view).onDismiss2();
            }
        });
    }
}
