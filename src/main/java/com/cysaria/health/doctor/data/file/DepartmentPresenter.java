/*
 * Fetches the medical-record detail for a hospital and account and delivers it to a ResultObserver
 * on the Android main thread. The private factory calls getProcess on the RxJava IO scheduler and
 * replaces a null response with an empty EmrInstanceDetail. The adapter treats a detail whose
 * EmrInfoBO is missing as a failure.
 */
package com.cysaria.health.doctor.data.file;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.doctor.app.App;
import com.cysaria.ksoap.client.health.emr.EmrInstanceDetail;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DepartmentPresenter extends BaseModel {

    public void getDepartments(final String hospitalId, final String phoneNumber, final ResultObserver<EmrInstanceDetail> observer) {
        disposables.add(createDepartmentObservable(hospitalId, phoneNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(departmentObserver(observer)));
    }

    private io.reactivex.observers.DisposableObserver<EmrInstanceDetail> departmentObserver(final ResultObserver<EmrInstanceDetail> observer) {
        return new io.reactivex.observers.DisposableObserver<EmrInstanceDetail>() {
            @Override
            public void onNext(EmrInstanceDetail data) {
                handleDetail(data);
            }

            private void handleDetail(EmrInstanceDetail data) {
                // Because the source never emits null, data can be dereferenced directly. A detail
                // without EmrInfoBO is reported through onResultError with a null throwable, which
                // sets it apart from service exceptions that come through onError with their
                // cause.
                if (data.getEmrInfoBO() == null) {
                    observer.onResultError(null);
                } else {
                    observer.onResultNext(data);
                }
            }

            @Override
            public void onError(Throwable e) {
                observer.onResultError(e);
            }

            @Override
            public void onComplete() {
            }
        };
    }

    /**
     * The public phoneNumber parameter is received here as account and passed as the second
     * argument of getProcess.
     */
    private Observable<EmrInstanceDetail> createDepartmentObservable(final String hospitalId, final String account) {
        return Observable.create(new ObservableOnSubscribe<EmrInstanceDetail>() {
            @Override
            public void subscribe(ObservableEmitter<EmrInstanceDetail> e) throws Exception {
                EmrInstanceDetail detail = App.getInstance().getRecordService().getProcess(hospitalId, account);
                e.onNext(detail == null ? new EmrInstanceDetail() : detail);
            }
        });
    }
}
