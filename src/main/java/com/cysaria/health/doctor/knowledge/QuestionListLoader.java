/*
 * Loads one page of knowledge questions, 20 per page, with no filter object, and reports it to a
 * ListObserver on the main thread. The fetch runs on an io thread and posts page position through
 * the callback before emitting. handleResult then either delivers the list or signals the end of
 * the list.
 */
package com.cysaria.health.doctor.knowledge;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.common.rx.RxSingle;
import com.cysaria.health.doctor.app.App;
import com.cysaria.ksoap.client.health.entity.KnowledgeQuestionBO;
import com.cysaria.ksoap.client.health.entity.KnowledgeQuestionResult;
import com.cysaria.ksoap.client.health.entity.KnowledgeQuestionVO;

public class QuestionListLoader extends BaseModel {

    public void loadQuestionPage(final int page, final ListObserver<KnowledgeQuestionVO> callback) {
        disposables.add(io.reactivex.Observable.create(new RxSingle<KnowledgeQuestionResult>() {
            @Override
            public void emit(io.reactivex.ObservableEmitter<KnowledgeQuestionResult> emitter) {
                // Null is passed as the KnowledgeQuestionBO filter; the cast fixes the parameter
                // type for that null argument.
                KnowledgeQuestionResult questionResult = App.getInstance().getCommonWebService().addKnowledgeQuestion(page, 20, (KnowledgeQuestionBO) null);
                if (questionResult != null) {
                    // postProgressUpdate receives the emitter with the page index and count; it
                    // runs only when a result arrived, and a null reply skips it.
                    callback.postProgressUpdate(emitter, questionResult.getPageIndex(), questionResult.getPageCount());
                    emitter.onNext(questionResult);
                } else {
                    // A null reply is replaced by a new KnowledgeQuestionResult so an item is
                    // still emitted; RxJava does not accept null items.
                    emitter.onNext(new KnowledgeQuestionResult());
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<KnowledgeQuestionResult>() {
                    @Override
                    public void onNext(KnowledgeQuestionResult questionResult) {
                        handleResult(questionResult);
                    }

                    public void handleResult(KnowledgeQuestionResult questionResult) {
                        // A zero total, a null list or an empty list ends paging with
                        // onListComplete; only a non-empty page goes to onListNext, and no total
                        // is reported to the callback here.
                        if (questionResult.getTotalCount() > 0 && questionResult.getList() != null && questionResult.getList().size() > 0) {
                            callback.onListNext(questionResult.getList());
                        } else {
                            callback.onListComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onListError(e);
                    }

                    @Override
                    public void onComplete() {
                        // Completion reaches the callback as a list error carrying an empty
                        // Throwable.
                        callback.onListError(new Throwable());
                    }
                }));
    }
}
