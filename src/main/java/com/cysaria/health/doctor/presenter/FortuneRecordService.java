/*
 * Loads records with a given status from the doctor web service and passes them to a ListObserver
 * together with paging progress. The blocking web-service call runs inside Observable.create on
 * the IO scheduler. Progress is posted from that background emitter through
 * observer.postProgressUpdate, while the list itself is delivered on the main thread through
 * onListNext. Exceptions thrown by the call are routed by Observable.create to onError and reach
 * onListError.
 */
package com.cysaria.health.doctor.presenter;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.doctor.app.App;
import com.cysaria.ksoap.client.health.entity.CaseListResult;
import com.cysaria.ksoap.client.health.entity.FortuneRecordBO;
import com.cysaria.ksoap.client.health.entity.FortuneRecordVO;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class FortuneRecordService extends BaseModel {

    public void fetchFortuneRecords(final int status,
                                    final ListObserver<FortuneRecordVO> observer) {
        disposables.add(Observable.create(new ObservableOnSubscribe<List<FortuneRecordVO>>() {
            @Override
            public void subscribe(ObservableEmitter<List<FortuneRecordVO>> e)
                    throws Exception {
                // The request object is a fresh FortuneRecordBO with nothing set, so status is the
                // only argument the caller controls.
                CaseListResult result = App.getInstance()
                        .getDoctorService()
                        .queryRecordsByStatus(status, new FortuneRecordBO());
                // A missing result, a missing record list and an empty list are handled the same
                // way. Progress is posted as page 1 of 1, so the observer sees a single final
                // page, and the records of a fresh CaseListResult are emitted in place of server
                // data.
                if (result == null || result.getRecords() == null || result.getRecords().size() <= 0) {
                    observer.postProgressUpdate(e, 1, 1);
                    e.onNext(new CaseListResult().getRecords());
                } else {
                    // Otherwise progress comes from the server's own page fields. For example,
                    // pageNo 2 with pageCount 5 posts (2, 5) ahead of the records.
                    int totalPage = result.getPageCount();
                    observer.postProgressUpdate(e, result.getPageNo(), totalPage);
                    e.onNext(result.getRecords());
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<FortuneRecordVO>>() {
                    @Override
                    public void onNext(List<FortuneRecordVO> list) {
                        handleList(list);
                    }

                    // The list is forwarded unchanged, and no filtering or copying happens here.
                    public void handleList(List<FortuneRecordVO> list) {
                        observer.onListNext(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onListError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }
}
