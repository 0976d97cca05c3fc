/*
 * Groups the calls that fetch one knowledge answer, save an answer with a score, delete an answer
 * and read a locally stored manuscript. Each call builds an Observable whose work runs on an io
 * thread and whose outcome is observed on the main thread. There an anonymous DisposableObserver
 * maps it onto a ResultObserver or VoidObserver. Web calls go through the common web service; for
 * save and delete the raw reply is wrapped by WSResult.get, and success is reported only when
 * isSuccess is true. The three network subscriptions share the inherited disposables, and
 * saveAnswer clears that set before adding its own.
 */
package com.cysaria.health.doctor.knowledge;

import com.cysaria.health.common.entity.WSResult;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.common.rx.RxSingle;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.cache.AnswerManuscriptRepository;
import com.cysaria.health.doctor.entity.AnswerManuscript;
import com.cysaria.ksoap.client.health.entity.KnowledgeAnswerVO;

public class AnswerManager extends BaseModel {

    public void loadAnswer(final String answerId, final ResultObserver<KnowledgeAnswerVO> callback) {
        disposables.add(io.reactivex.Observable.create(new RxSingle<KnowledgeAnswerVO>() {
            @Override
            public void emit(io.reactivex.ObservableEmitter<KnowledgeAnswerVO> emitter) {
                emitter.onNext(App.getInstance().getCommonWebService().getKnowledgeAnswer(answerId));
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<KnowledgeAnswerVO>() {
                    @Override
                    public void onNext(KnowledgeAnswerVO result) {
                        handleResult(result);
                    }

                    public void handleResult(KnowledgeAnswerVO result) {
                        // Only a non-null answer reaches onResultNext; otherwise the callback gets
                        // an error with an empty Throwable.
                        if (result != null) {
                            callback.onResultNext(result);
                        } else {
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

    public void saveAnswer(final String questionId, final String content, final int score, final VoidObserver callback) {
        // Clearing first releases every subscription this instance holds in disposables, including
        // a loadAnswer or deleteAnswer still in flight, before the save is added.
        disposables.clear();
        disposables.add(io.reactivex.Observable.create(new RxSingle<WSResult>() {
            @Override
            public void emit(io.reactivex.ObservableEmitter<WSResult> emitter) {
                // formatSummary receives the question id, the answer text and the score; its reply
                // is wrapped by WSResult.get so handleResult can test isSuccess.
                emitter.onNext(WSResult.get(App.getInstance().getCommonWebService().formatSummary(questionId, content, score)));
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<WSResult>() {
                    @Override
                    public void onNext(WSResult wsResult) {
                        handleResult(wsResult);
                    }

                    public void handleResult(WSResult result) {
                        if (result.isSuccess()) {
                            callback.onVoidNext();
                        } else {
                            callback.onVoidError(new Throwable());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The caller gets a fresh Throwable here rather than e, so the cause of a
                        // failed save is not passed on.
                        callback.onVoidError(new Throwable());
                    }

                    @Override
                    public void onComplete() {
                        callback.onVoidError(new Throwable());
                    }
                }));
    }

    public void deleteAnswer(final String answerId, final VoidObserver callback) {
        disposables.add(io.reactivex.Observable.create(new RxSingle<WSResult>() {
            @Override
            public void emit(io.reactivex.ObservableEmitter<WSResult> emitter) {
                // Deletion goes through getPublicKey with the answer id; only a reply that
                // WSResult reports as successful counts as deleted.
                emitter.onNext(WSResult.get(App.getInstance().getCommonWebService().getPublicKey(answerId)));
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<WSResult>() {
                    @Override
                    public void onNext(WSResult wsResult) {
                        handleResult(wsResult);
                    }

                    public void handleResult(WSResult result) {
                        if (result.isSuccess()) {
                            callback.onVoidNext();
                        } else {
                            callback.onVoidError(new Throwable());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onVoidError(e);
                    }

                    @Override
                    public void onComplete() {
                        callback.onVoidError(new Throwable());
                    }
                }));
    }

    public void loadManuscript(final String answerId, final ResultObserver<AnswerManuscript> callback) {
        // This subscription is not added to disposables, so clearing them (as saveAnswer does)
        // does not stop the local lookup.
        io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<AnswerManuscript>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<AnswerManuscript> emitter) throws Exception {
                // The manuscript is read from AnswerManuscriptRepository by answer id, on the io
                // thread chosen by subscribeOn.
                AnswerManuscript manuscript = new AnswerManuscriptRepository().find(answerId);
                if (manuscript != null) {
                    emitter.onNext(manuscript);
                } else {
                    // With no stored manuscript the source completes without an item, and
                    // onComplete below turns that into onResultError with an empty Throwable, so a
                    // missing draft reaches the caller as an error.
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
