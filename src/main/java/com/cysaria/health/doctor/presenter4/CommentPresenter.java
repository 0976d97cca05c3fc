/*
 * Loads pages of comments for an answer, posts a new comment and deletes one through an
 * AnswerRecordManager, reporting to a KnowledgeResultView. None of the methods checks the network
 * first. A post counts as successful only if the returned WSResult says so and carries an extra
 * value; any other reply, and any error, shows the same post failure. deleteComment also needs the
 * view to be a QACommentActivity, since a successful delete reloads the answer through that
 * activity and sets RESULT_OK.
 */
package com.cysaria.health.doctor.presenter4;

import android.app.Activity;

import com.cysaria.health.common.entity.WSResult;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.doctor.knowledge.AnswerRecordManager;
import com.cysaria.health.doctor.knowledge2.KnowledgeResultView;
import com.cysaria.health.doctor.ui.activity.questionsAndAnswers.QACommentActivity;
import com.cysaria.ksoap.client.health.entity.KnowledgeCommentVO;

import java.util.List;

public class CommentPresenter extends BasePresenter {

    @Override
    protected BaseModel createModel() {
        return createAnswerRecordManager();
    }

    protected AnswerRecordManager createAnswerRecordManager() {
        return new AnswerRecordManager();
    }

    /**
     * id and current go to the manager unchanged. In this observer loading is hidden only on error
     * and on completion; a delivered page is shown without hiding it.
     */
    public void loadComments(String id, int current) {
        ((AnswerRecordManager) model).loadRecordPage(id, current, new ListObserver<KnowledgeCommentVO>() {
            // The callback's current shadows the page argument and carries the manager's progress
            // value.
            @Override
            public void onProgressUpdate(int current, int total) {
                ((KnowledgeResultView) view).onProgress(current, total);
            }

            @Override
            public void onListNext(List<KnowledgeCommentVO> value) {
                super.onListNext(value);
                ((KnowledgeResultView) view).showItems(value);
            }

            @Override
            public void onListError(Throwable e) {
                super.onListError(e);
                ((KnowledgeResultView) view).hideLoading();
                ((KnowledgeResultView) view).showLoadError();
            }

            @Override
            public void onListComplete() {
                ((KnowledgeResultView) view).hideLoading();
                ((KnowledgeResultView) view).onDismiss2();
            }
        });
    }

    /**
     * identity and review go to uploadRecord unchanged, and the reply is checked before the view
     * is told of success.
     */
    public void loadCommentResult(String identity, String review) {
        ((AnswerRecordManager) model).uploadRecord(identity, review, new ResultObserver<WSResult>() {
            @Override
            public void onResultNext(WSResult value) {
                super.onResultNext(value);
                // For example, a reply with isSuccess true but a null getExtra still ends in
                // showPostFailure, the same as a request error.
                if (value.isSuccess() && value.getExtra() != null) {
                    ((KnowledgeResultView) view).showResult(value);
                } else {
                    ((KnowledgeResultView) view).showPostFailure();
                }
            }

            @Override
            public void onResultError(Throwable e) {
                super.onResultError(e);
                ((KnowledgeResultView) view).showPostFailure();
            }
        });
    }

    /**
     * showDeletingDialog runs before the request. On success the answer is reloaded from the intent
     * before RESULT_OK is set. Each outcome shows its own message.
     */
    public void deleteComment(KnowledgeCommentVO comment) {
        ((KnowledgeResultView) view).showDeletingDialog();
        ((AnswerRecordManager) model).deleteRecord(comment, new VoidObserver() {
            @Override
            public void onVoidNext() {
                super.onVoidNext();
                ((KnowledgeResultView) view).showMessage("删除成功");
                ((QACommentActivity) view).loadAnswerFromIntent();
                ((QACommentActivity) view).setResult(Activity.RESULT_OK);
            }

            @Override
            public void onVoidError(Throwable e) {
                super.onVoidError(e);
                ((KnowledgeResultView) view).showMessage("删除失败");
            }
        });
    }
}
