/*
 * Reads the data around one knowledge question: the page of answers to it, a single answer with
 * retries, the question itself and a locally stored manuscript. Network reads go through the
 * common web service on an io thread and are observed on the main thread, where each anonymous
 * observer maps the outcome to a callback. Answer paging uses the nested PageCallback. It gets the
 * page position from the background work, then the list with its total, an empty signal or a
 * failure. Network subscriptions are added to the inherited disposables; the manuscript lookup is
 * not.
 */
package com.cysaria.health.doctor.knowledge;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.rx.RxSingle;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.cache.AnswerManuscriptRepository;
import com.cysaria.health.doctor.entity.AnswerManuscript;
import com.cysaria.ksoap.client.health.entity.AnswerPage2;
import com.cysaria.ksoap.client.health.entity.KnowledgeAnswer;
import com.cysaria.ksoap.client.health.entity.KnowledgeAnswerVO;
import com.cysaria.ksoap.client.health.entity.KnowledgeQuestionVO;

import java.util.List;

public class KnowledgeQueryManager extends BaseModel {

    /**
     * Receiver for loadAnswersByQuestion: onPageInfo may arrive from the background work, while
     * onResult, onEmpty and onFailure arrive on the main thread.
     */
    public interface PageCallback {

        void onEmpty();

        void onPageInfo(int pageIndex, int pageCount);

        /**
         * resultList holds only the current page, while totalCount is the total the server reports
         * across all pages.
         */
        void onResult(List<KnowledgeAnswerVO> resultList, int totalCount);

        void onFailure(Throwable e);
    }

    public void loadAnswersByQuestion(final int page, final String questionId, final PageCallback callback) {
        disposables.add(io.reactivex.Observable.create(new RxSingle<AnswerPage2>() {
            @Override
            public void emit(io.reactivex.ObservableEmitter<AnswerPage2> emitter) {
                // The filter is a KnowledgeAnswer with only questionId set; the page size is fixed
                // at 20.
                KnowledgeAnswer answer = new KnowledgeAnswer();
                answer.setQuestionId(questionId);
                AnswerPage2 answerPage = App.getInstance().getCommonWebService().addKnowledgeAnswer(page, 20, answer);
                if (answerPage != null) {
                    // This runs inside the emitting code, which subscribeOn places on an io
                    // thread, so implementers must switch to the main thread before touching
                    // views.
                    callback.onPageInfo(answerPage.getPageIndex(), answerPage.getPageCount());
                    emitter.onNext(answerPage);
                } else {
                    emitter.onNext(new AnswerPage2());
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<AnswerPage2>() {
                    @Override
                    public void onNext(AnswerPage2 answerPage) {
                        handleResult(answerPage);
                    }

                    public void handleResult(AnswerPage2 answerPage) {
                        // A null page, a zero total, a null list or an empty list all map to
                        // onEmpty. Otherwise the list and total go to onResult together, for
                        // example 20 items with a total of 57.
                        if (answerPage != null && answerPage.getTotalCount() > 0 && answerPage.getList() != null && answerPage.getList().size() > 0) {
                            callback.onResult(answerPage.getList(), answerPage.getTotalCount());
                        } else {
                            callback.onEmpty();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onFailure(e);
                    }

                    @Override
                    public void onComplete() {
                        callback.onFailure(new Throwable());
                    }
                }));
    }

    public void loadAnswerDetail(final String answerId, final ResultObserver<KnowledgeAnswerVO> callback) {
        // retry(3L) sits between subscribeOn and observeOn, so when getKnowledgeAnswer throws, the
        // whole request is resubscribed on the io scheduler up to three more times. That makes
        // four attempts in all before onError gets the last exception.
        disposables.add(io.reactivex.Observable.create(new RxSingle<KnowledgeAnswerVO>() {
            @Override
            public void emit(io.reactivex.ObservableEmitter<KnowledgeAnswerVO> emitter) {
                emitter.onNext(App.getInstance().getCommonWebService().getKnowledgeAnswer(answerId));
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .retry(3L)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<KnowledgeAnswerVO>() {
                    @Override
                    public void onNext(KnowledgeAnswerVO result) {
                        handleResult(result);
                    }

                    public void handleResult(KnowledgeAnswerVO result) {
                        // Only a non-null answer reaches onResultNext; anything else becomes an
                        // error with an empty Throwable.
                        if (result!=null){
                            callback.onResultNext(result);
                        }else {
                            callback.onResultError(new Throwable());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onResultError(e);
                    }

                    @Override
                    public void onComplete() {
                        callback.onResultError(new Throwable());
                    }
                }));
    }

    public void loadQuestion(final String questionId, final ResultObserver<KnowledgeQuestionVO> callback) {
        disposables.add(io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<KnowledgeQuestionVO>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<KnowledgeQuestionVO> emitter) throws Exception {
                emitter.onNext(App.getInstance().getCommonWebService().getKnowledgeQuestion(questionId));
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<KnowledgeQuestionVO>() {
                    @Override
                    public void onNext(KnowledgeQuestionVO question) {
                        handleResult(question);
                    }

                    public void handleResult(KnowledgeQuestionVO question) {
                        // The question is forwarded as received, with no null check.
                        callback.onResultNext(question);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onResultError(e);
                    }

                    // Completion is ignored, so only the question or an error reaches the
                    // callback.
                    @Override
                    public void onComplete() {

                    }
                }));
    }

    public void loadManuscriptById(final String answerId, final ResultObserver<AnswerManuscript> callback) {
        // This lookup is not held in disposables, so clearing them leaves it running.
        io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<AnswerManuscript>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<AnswerManuscript> emitter) throws Exception {
                AnswerManuscript manuscript = new AnswerManuscriptRepository().find(answerId);
                if (manuscript != null) {
                    emitter.onNext(manuscript);
                } else {
                    // A missing manuscript completes the source with no item, and onComplete
                    // reports that as onResultError with an empty Throwable. The callback alone
                    // therefore cannot tell a missing draft from a failure.
                    emitter.onComplete();
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<AnswerManuscript>() {
                    @Override
                    public void onNext(AnswerManuscript manuscript) {
                        handleResult(manuscript);
                    }

                    public void handleResult(AnswerManuscript manuscript) {
                        callback.onResultNext(manuscript);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onResultError(e);
                    }

                    @Override
                    public void onComplete() {
                        callback.onResultError(new Throwable());
                    }
                });
    }
}
