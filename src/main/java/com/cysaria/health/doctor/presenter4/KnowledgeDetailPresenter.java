/*
 * Loads a knowledge question, pages of its answers, a single answer and an answer draft through a
 * KnowledgeQueryManager model, and shows them on a KnowledgeDetailView. loadAnswers uses the
 * model's PageCallback, which has separate result, failure, empty and page-info outcomes. The
 * other three methods use ResultObserver. Those three show loading before the request and hide it
 * in both callbacks. loadAnswers does not show loading itself, but hides it in its result, failure
 * and empty callbacks.
 */
package com.cysaria.health.doctor.presenter4;

import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.doctor.entity.AnswerManuscript;
import com.cysaria.health.doctor.knowledge.KnowledgeQueryManager;
import com.cysaria.health.doctor.knowledge2.KnowledgeDetailView;
import com.cysaria.ksoap.client.health.entity.KnowledgeAnswerVO;
import com.cysaria.ksoap.client.health.entity.KnowledgeQuestionVO;

import java.util.List;

/**
 * 医学知识-问题详情和答案表现层
 */
public class KnowledgeDetailPresenter extends BasePresenter {
    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    /**
     * Every method casts model to KnowledgeQueryManager, so an override must return that type.
     */
    protected KnowledgeQueryManager newModel() {
        return new KnowledgeQueryManager();
    }

    /**
     * 根据questionId，加载第 pageIndex 页的答案
     * @param pageIndex 页索引号
     * @param questionId 问题id
     */
    public void loadAnswers(int pageIndex, String questionId) {
        ((KnowledgeQueryManager) model).loadAnswersByQuestion(pageIndex, questionId, new KnowledgeQueryManager.PageCallback() {
            // The page's answers and the overall totalCount go to showAnswersPage together, so the
            // view can size its paging from the total.
            @Override
            public void onResult(List<KnowledgeAnswerVO> entities, int totalCount) {
                ((KnowledgeDetailView) view).hideLoading();
                ((KnowledgeDetailView) view).showAnswersPage(entities, totalCount);
            }
            @Override
            public void onFailure(Throwable throwable) {
                ((KnowledgeDetailView) view).hideLoading();
                ((KnowledgeDetailView) view).showAnswersLoadError();
            }
            @Override
            public void onEmpty() {
                ((KnowledgeDetailView) view).hideLoading();
                ((KnowledgeDetailView) view).showNoAnswers();
            }
            // Page info only forwards the index and total to onProgress and leaves the loading
            // state unchanged.
            @Override
            public void onPageInfo(int pageIndex, int totalCount) {
                ((KnowledgeDetailView) view).onProgress(pageIndex, totalCount);
            }
        });
    }

    /**
     * 根据答案的 id 加载答案详情
     * @param id 答案id
     */
    public void loadAnswerDetail(String id) {
        ((KnowledgeDetailView) view).showLoading();
        ((KnowledgeQueryManager) model).loadAnswerDetail(id, new ResultObserver<KnowledgeAnswerVO>() {
            // The answer is shown first and loading is hidden after, so the two view calls happen
            // in that order.
            @Override
            public void onResultNext(KnowledgeAnswerVO entity) {
                super.onResultNext(entity);
                ((KnowledgeDetailView) view).showAnswer(entity);
                ((KnowledgeDetailView) view).hideLoading();
            }

            // A failed answer load only clears the loading state; no error method is called on the
            // view.
            @Override
            public void onResultError(Throwable e) {
                super.onResultError(e);
                ((KnowledgeDetailView) view).hideLoading();
            }
        });
    }

    /**
     * 根据问题的 id 加载问题
     * @param id 问题id
     */
    public void loadQuestionDetail(String id) {
        ((KnowledgeDetailView) view).showLoading();
        ((KnowledgeQueryManager) model).loadQuestion(id, new ResultObserver<KnowledgeQuestionVO>() {
            @Override
            public void onResultNext(KnowledgeQuestionVO entity) {
                super.onResultNext(entity);

                ((KnowledgeDetailView) view).showQuestion(entity);
                ((KnowledgeDetailView) view).hideLoading();
            }

            // A failed question load reports showQuestionRefreshError before hiding loading,
            // unlike the answer and draft errors, which only hide it.
            @Override
            public void onResultError(Throwable e) {
                super.onResultError(e);
                ((KnowledgeDetailView) view).showQuestionRefreshError();
                ((KnowledgeDetailView) view).hideLoading();
            }
        });
    }

    /**
     * 根据回答草稿的 id 加载草稿
     * @param id 草稿id
     */
    public void loadManuscript(String id) {
        ((KnowledgeDetailView) view).showLoading();
        ((KnowledgeQueryManager) model).loadManuscriptById(id, new ResultObserver<AnswerManuscript>() {
            @Override
            public void onResultNext(AnswerManuscript entity) {
                super.onResultNext(entity);

                ((KnowledgeDetailView) view).showManuscript(entity);
                ((KnowledgeDetailView) view).hideLoading();
            }

            // As with the answer detail, a failed draft load only hides loading.
            @Override
            public void onResultError(Throwable e) {
                super.onResultError(e);
                ((KnowledgeDetailView) view).hideLoading();
            }
        });
    }
}
