/*
 * Loads, updates and deletes a knowledge answer, and loads its manuscript, through an
 * AnswerManager, reporting to a KnowledgeAnswerView. No method here checks network availability;
 * each calls the manager directly and lets the observer's error callback report failure.
 * deleteAnswer also needs the view to be a NewAnswerDetailActivity, because on success it sets
 * RESULT_OK and calls onBackPressed on that activity.
 */
package com.cysaria.health.doctor.presenter4;

import android.app.Activity;

import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.doctor.entity.AnswerManuscript;
import com.cysaria.health.doctor.knowledge.AnswerManager;
import com.cysaria.health.doctor.knowledge2.KnowledgeAnswerView;
import com.cysaria.health.doctor.ui.activity.questionsAndAnswers.NewAnswerDetailActivity;
import com.cysaria.ksoap.client.health.entity.KnowledgeAnswerVO;

public class AnswerDetailPresenter extends BasePresenter {

    @Override
    protected BaseModel createModel() {
        return createAnswerManager();
    }

    protected AnswerManager createAnswerManager() {
        return new AnswerManager();
    }

    /**
     * No loading indicator is shown for this request; the answer or a load error is the only
     * feedback.
     */
    public void loadAnswer(String id) {
        ((AnswerManager) model).loadAnswer(id, new ResultObserver<KnowledgeAnswerVO>() {
            @Override
            public void onResultNext(KnowledgeAnswerVO value) {
                super.onResultNext(value);
                ((KnowledgeAnswerView) view).showAnswer(value);
            }

            @Override
            public void onResultError(Throwable e) {
                super.onResultError(e);
                ((KnowledgeAnswerView) view).showLoadError();
            }
        });
    }

    /**
     * Both callbacks pass the title and status that were sent, not values read back from the
     * server. Success calls onEvaluationSaved and failure calls onEvaluationFailed.
     */
    public void updateAnswer(final String id, final String title, final int status) {
        ((AnswerManager) model).saveAnswer(id, title, status, new VoidObserver() {
            @Override
            public void onVoidNext() {
                super.onVoidNext();
                ((KnowledgeAnswerView) view).onEvaluationSaved(title, status);
            }

            @Override
            public void onVoidError(Throwable e) {
                super.onVoidError(e);
                ((KnowledgeAnswerView) view).onEvaluationFailed(title, status);
            }
        });
    }

    /**
     * The deleting dialog appears before the request starts. On success a message is shown, and
     * RESULT_OK is set before onBackPressed, so the result is already in place when the screen
     * handles the back press. If the view is not a NewAnswerDetailActivity, the casts in the
     * success path throw ClassCastException.
     */
    public void deleteAnswer(String id) {
        ((KnowledgeAnswerView) view).showDeletingDialog();
        ((AnswerManager) model).deleteAnswer(id, new VoidObserver() {
            @Override
            public void onVoidNext() {
                super.onVoidNext();
                ((KnowledgeAnswerView) view).showMessage("删除成功");
                ((NewAnswerDetailActivity) view).setResult(Activity.RESULT_OK);
                ((NewAnswerDetailActivity) view).onBackPressed();
            }

            @Override
            public void onVoidError(Throwable e) {
                super.onVoidError(e);
                ((KnowledgeAnswerView) view).showMessage("删除失败");
            }
        });
    }

    /**
     * On success loading is hidden after showManuscript, and on error it is hidden with no other
     * view call. A failed load therefore only ends the loading state.
     */
    public void loadManuscript(String id) {
        ((KnowledgeAnswerView) view).showLoading();
        ((AnswerManager) model).loadManuscript(id, new ResultObserver<AnswerManuscript>() {
            @Override
            public void onResultNext(AnswerManuscript value) {
                super.onResultNext(value);
                ((KnowledgeAnswerView) view).showManuscript(value);
                ((KnowledgeAnswerView) view).hideLoading();
            }

            @Override
            public void onResultError(Throwable e) {
                super.onResultError(e);
                ((KnowledgeAnswerView) view).hideLoading();
            }
        });
    }
}
