/*
 * Searches knowledge questions by title one page at a time and reports each page to a ListObserver
 * on the main thread. The search runs on an io thread through addKnowledgeQuestion with a
 * KnowledgeQuestionBO whose only field set is the title. It posts page position before emitting,
 * and handleResult chooses between delivering the matches and ending the list.
 */
package com.cysaria.health.doctor.knowledge;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.common.rx.RxSingle;
import com.cysaria.health.doctor.app.App;
import com.cysaria.ksoap.client.health.entity.KnowledgeQuestionBO;
import com.cysaria.ksoap.client.health.entity.KnowledgeQuestionResult;
import com.cysaria.ksoap.client.health.entity.KnowledgeQuestionVO;

public class QuestionSearchLoader extends BaseModel {

    public void searchQuestions(final int page, final String title, final ListObserver<KnowledgeQuestionVO> callback) {
        disposables.add(io.reactivex.Observable.create(new RxSingle<KnowledgeQuestionResult>() {
            @Override
            public void emit(io.reactivex.ObservableEmitter<KnowledgeQuestionResult> emitter) {
                KnowledgeQuestionBO filter = new KnowledgeQuestionBO();
                // The title goes into the filter as given, without trimming or an empty check; the
                // page size is fixed at 20.
                filter.setTitle(title);
                KnowledgeQuestionResult questionResult = App.getInstance().getCommonWebService().addKnowledgeQuestion(page, 20, filter);
                if (questionResult != null) {
                    // Page position is posted with the emitter before the result is emitted, and
                    // only when the service returned a result.
                    callback.postProgressUpdate(emitter, questionResult.getPageIndex(), questionResult.getPageCount());
                    emitter.onNext(questionResult);
                } else {
                    // A null reply becomes an empty KnowledgeQuestionResult, keeping the emitted
                    // item non-null as RxJava requires.
                    emitter.onNext(new KnowledgeQuestionResult());
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<KnowledgeQuestionResult>() {
                    @Override
                    public void onNext(KnowledgeQuestionResult result) {
                        handleResult(result);
                    }

                    public void handleResult(KnowledgeQuestionResult questionResult) {
                        // No matches, a null list or an empty list end the search with
                        // onListComplete. A non-empty page, for example 20 matches, goes to
                        // onListNext as one list.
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
                        // Completion is sent to the callback as a list error with an empty
                        // Throwable.
                        callback.onListError(new Throwable());
                    }
                }));
    }
}
