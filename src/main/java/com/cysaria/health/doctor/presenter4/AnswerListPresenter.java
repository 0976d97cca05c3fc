/*
 * Loads pages of knowledge answers through an AnswerListLoader for a KnowledgeListView.
 * loadAnswers clamps the page index, and its observer forwards the answer count, progress, page
 * contents, errors and completion to the view. Each of the list, error and completion callbacks
 * hides loading before its own view call. No network check is made before the request.
 */
package com.cysaria.health.doctor.presenter4;

import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.doctor.knowledge.AnswerListLoader;
import com.cysaria.health.doctor.knowledge2.KnowledgeListView;
import com.cysaria.ksoap.client.health.entity.KnowledgeAnswerVO;

import java.util.List;

public class AnswerListPresenter extends BasePresenter {

    @Override
    protected BaseModel createModel() {
        return createAnswerListLoader();
    }

    protected AnswerListLoader createAnswerListLoader() {
        return new AnswerListLoader();
    }

    public void loadAnswers(int current) {
        // A negative page index becomes 0; for example, -3 loads page 0. Values of 0 and above
        // pass through unchanged.
        if (current < 0) current = 0;
        ((AnswerListLoader) model).loadAnswerPage(current, new ListObserver<KnowledgeAnswerVO>() {


            // Reports the total answer count the loader gives. The parameter shadows the method argument.
            @Override
            public void onProgress(int current) {
                ((KnowledgeListView) view).showAnswerCount(current);
            }

            // This current is the loader's progress value, passed with total to the view
            // unchanged.
            @Override
            public void onProgressUpdate(int current, int total) {
                ((KnowledgeListView) view).onProgress(current, total);
            }

            @Override
            public void onListNext(List<KnowledgeAnswerVO> value) {
                super.onListNext(value);
                ((KnowledgeListView) view).hideLoading();
                ((KnowledgeListView) view).showAnswers(value);
            }

            @Override
            public void onListError(Throwable e) {
                super.onListError(e);
                ((KnowledgeListView) view).hideLoading();
                ((KnowledgeListView) view).showLoadError();
            }

            @Override
            public void onListComplete() {
                ((KnowledgeListView) view).hideLoading();
                ((KnowledgeListView) view).showEmpty();
            }
        });
    }
}
