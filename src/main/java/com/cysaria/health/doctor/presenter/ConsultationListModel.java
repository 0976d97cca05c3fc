/*
 * Fetches one page of consultation records from the common web service on an IO thread and hands
 * the result to a ListObserver on the Android main thread. The subscription is added to the
 * inherited disposables so it is tracked with the model's other work, and progress, the list and
 * any error all reach the caller through the same observer.
 */
package com.cysaria.health.doctor.presenter;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.doctor.app.App;
import com.cysaria.ksoap.client.health.entity.ConditionPage;
import com.cysaria.ksoap.client.health.entity.Reward;

import java.util.ArrayList;
import java.util.List;

public class ConsultationListModel extends BaseModel {
    public ConsultationListModel() {
    }

    public void loadConsultationPage(int pageNumber, ListObserver<Reward> observer) {
        disposables.add(io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<List<Reward>>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<List<Reward>> emitter) throws Exception {
                // Page size is fixed at 10 and pageNumber is passed through unchanged; the last
                // two arguments are always null here.
                ConditionPage conditionPage = App.getInstance().getCommonWebService().submitServiceRequest(pageNumber, 10, null, null);
                // A null page, null records and zero records are handled alike: progress is
                // reported as page 1 of 1 and an empty list is emitted, so the observer still
                // receives a list rather than an error.
                if (conditionPage == null || conditionPage.getRecords() == null || conditionPage.getRecords().size() <= 0) {
                    observer.postProgressUpdate(emitter, 1, 1);
                    emitter.onNext(new ArrayList<Reward>());
                } else {
                    int total = conditionPage.getTotalPages();
                    // Progress uses the server's own page index and total, for example page 2 of
                    // 5.
                    observer.postProgressUpdate(emitter, conditionPage.getPageIndex(), total);
                    emitter.onNext(conditionPage.getRecords());
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<List<Reward>>() {
                    @Override
                    public void onNext(List<Reward> list) {
                        handleList(list);
                    }

                    private void handleList(List<Reward> list) {
                        observer.onListNext(list);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Exceptions thrown by the service call inside subscribe arrive here and
                        // are forwarded to the observer.
                        observer.onListError(throwable);
                    }

                    @Override
                    public void onComplete() {
                    }
                })
        );
    }
}
