/*
 * Loads the doctor's list of associated hospitals and checks a single association, reporting each
 * result to a callback observer on the Android main thread. getAssociatedHospitalList wraps every
 * UserHospitalRelation from listSpecialties into an AssociatedHospital. verifyAssociatedHospital
 * sends the hospital's id to getQrCode and reduces the response to a Boolean with
 * AttachmentUtils.isSuccessCode. Both service calls run on the RxJava IO scheduler, and their
 * subscriptions go into the inherited disposables.
 */
package com.cysaria.health.doctor.data.file;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.common.utils.AttachmentUtils;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.entity.assoicated.AssociatedHospital;
import com.cysaria.ksoap.client.health.entity.UserHospitalRelation;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AssociatedHospitalPresenter extends BaseModel {

    public void getAssociatedHospitalList(final ListObserver<AssociatedHospital> observer) {
        disposables.add(createHospitalListObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(hospitalListObserver(observer)));
    }

    private io.reactivex.observers.DisposableObserver<List<AssociatedHospital>> hospitalListObserver(final ListObserver<AssociatedHospital> observer) {
        return new io.reactivex.observers.DisposableObserver<List<AssociatedHospital>>() {
            @Override
            public void onNext(List<AssociatedHospital> data) {
                handleList(data);
            }

            private void handleList(List<AssociatedHospital> data) {
                // createHospitalListObservable always emits a list, so in practice only the empty
                // case reaches onListComplete; a list of any positive size goes to onListNext
                // unchanged.
                if (data == null || data.size() == 0) {
                    observer.onListComplete();
                } else {
                    observer.onListNext(data);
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

    public void verifyAssociatedHospital(final AssociatedHospital hospital, final VoidObserver observer) {
        // Each call starts an independent request, so calling twice for the same hospital makes
        // two getQrCode calls and produces two callbacks.
        disposables.add(createVerifyObservable(hospital)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(verificationObserver(observer)));
    }

    private io.reactivex.observers.DisposableObserver<Boolean> verificationObserver(final VoidObserver observer) {
        return new io.reactivex.observers.DisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean isOK) {
                handleResult(isOK);
            }

            private void handleResult(Boolean isOK) {
                // A false result is reported through onVoidError with null as the throwable, while
                // real exceptions arrive through onError with their cause; a VoidObserver can tell
                // the two apart only by that null.
                if (isOK) {
                    observer.onVoidNext();
                } else {
                    observer.onVoidError(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                observer.onVoidError(e);
            }

            @Override
            public void onComplete() {
            }
        };
    }

    private Observable<Boolean> createVerifyObservable(final AssociatedHospital hospital) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                // hospital must be non-null because getId is called on it inside subscribe; a
                // NullPointerException here would reach onError and then onVoidError.
                e.onNext(AttachmentUtils.isSuccessCode(App.getInstance().getDoctorService().getQrCode(hospital.getId())));
            }
        });
    }

    private Observable<List<AssociatedHospital>> createHospitalListObservable() {
        return Observable.create(new ObservableOnSubscribe<List<AssociatedHospital>>() {
            @Override
            public void subscribe(ObservableEmitter<List<AssociatedHospital>> e) throws Exception {
                List<UserHospitalRelation> list = App.getInstance().getDoctorService().listSpecialties();
                List<AssociatedHospital> specialties = new ArrayList<>();
                // Null and empty results from listSpecialties both yield an empty list; two
                // relations yield two AssociatedHospital entries in the same order.
                if (list != null && list.size() != 0) {
                    for (UserHospitalRelation response : list) {
                        specialties.add(new AssociatedHospital(response));
                    }
                }
                e.onNext(specialties);
            }
        });
    }
}
