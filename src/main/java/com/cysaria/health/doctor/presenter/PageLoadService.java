/*
 * Loads one page of the current doctor's summary from the common web service and passes its
 * evaluation list, with page progress, to a ListObserver. requestPage makes the blocking call on
 * the IO scheduler. createPageObserver handles the result on the main thread: it reports progress
 * first, then delivers either the list or an end-of-list signal.
 */
package com.cysaria.health.doctor.presenter;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.doctor.app.App;
import com.cysaria.ksoap.client.health.entity.DoctorSummary;
import com.cysaria.ksoap.client.health.entity.UserEvaluationVO;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class PageLoadService extends BaseModel {

    /**
     * pageNo is sent to the server as given; no bounds check is made here.
     */
    public void loadPage(int pageNo, ListObserver<UserEvaluationVO> observer) {
        final Observable<DoctorSummary> observable = requestPage(pageNo);
        disposables.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(createPageObserver(observer)));
    }

    private DisposableObserver<DoctorSummary> createPageObserver(final ListObserver<UserEvaluationVO> observer) {
        return new DisposableObserver<DoctorSummary>() {
            @Override
            public void onNext(DoctorSummary doctorSummary) {
                handleSummary(doctorSummary);
            }

            // Progress is reported in every case, even when the list is empty, so the observer
            // learns the page numbers before onListComplete.
            public void handleSummary(DoctorSummary doctorSummary) {

                int totalPage = doctorSummary.getPageCount();
                int currentPage = doctorSummary.getPageNo();
                observer.onProgressUpdate(currentPage, totalPage);

                List<UserEvaluationVO> list = doctorSummary.getResults();
                // A null or empty result list ends paging through onListComplete instead of
                // raising an error, so running past the last page is not treated as a failure.
                if (list == null || list.size() <= 0) {
                    observer.onListComplete();
                } else {
                    observer.onListNext(list);
                }
            }

            @Override
            public void onError(Throwable e) {
                observer.onListError(e);
            }

            @Override
            public void onComplete() {

            }
        };
    }

    private Observable<DoctorSummary> requestPage(final int pageNo) {
        return Observable.create(new ObservableOnSubscribe<DoctorSummary>() {
            @Override
            public void subscribe(ObservableEmitter<DoctorSummary> e) throws Exception {
                App app = App.getInstance();
                // The user id comes from the logged-in doctor held by the App, so getDoctor() must
                // be set before any page is loaded.
                String userId = app.getDoctor().getId();
                DoctorSummary summary = app.getCommonWebService().getDoctorSummary(userId, pageNo);
                // A null summary is replaced with an empty DoctorSummary, which keeps a null item
                // out of the stream. handleSummary then reads the page fields and results of that
                // empty object.
                e.onNext(summary == null ? new DoctorSummary() : summary);
            }
        });
    }
}
