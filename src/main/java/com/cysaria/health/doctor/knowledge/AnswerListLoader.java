/*
 * Loads one page of knowledge answers in the background and hands the outcome to a ListObserver on
 * the main thread. The fetch runs on an io thread through queryRecordsByRange. A missing reply is
 * turned into an empty page. handleResult then chooses between delivering the list and signalling
 * the end of the list. The subscription is kept in the inherited disposables so it can be released
 * with the model.
 */
package com.cysaria.health.doctor.knowledge;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.common.rx.RxSingle;
import com.cysaria.health.doctor.app.App;
import com.cysaria.ksoap.client.health.entity.AnswerPage2;
import com.cysaria.ksoap.client.health.entity.KnowledgeAnswerVO;

public class AnswerListLoader extends BaseModel {

    public void loadAnswerPage(final int page, final ListObserver<KnowledgeAnswerVO> callback) {
        disposables.add(io.reactivex.Observable.create(new RxSingle<AnswerPage2>() {
            @Override
            public void emit(io.reactivex.ObservableEmitter<AnswerPage2> emitter) {
                // Requests page number page with a fixed page size of 20 items.
                AnswerPage2 answerPage = App.getInstance().getDoctorService().queryRecordsByRange(page, 20);
                if (answerPage != null) {
                    // Page position is reported before the list is handled, and only when the
                    // server returned a page.
                    callback.postProgressUpdate(emitter, answerPage.getPageIndex(), answerPage.getPageCount());
                    emitter.onNext(answerPage);
                } else {
                    // A null reply is replaced by a new AnswerPage2 so the chain still emits an
                    // item; RxJava does not accept null items.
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
                        // All three checks must pass: a zero total, a null list or an empty list
                        // each end paging through onListComplete. For a non-empty page, onProgress
                        // gets the total before the items: with totalCount 45, the 45 is reported
                        // first and then this page's items.
                        if (answerPage.getTotalCount() > 0 && answerPage.getList() != null && answerPage.getList().size() > 0) {
                            callback.onProgress(answerPage.getTotalCount());
                            callback.onListNext(answerPage.getList());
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
