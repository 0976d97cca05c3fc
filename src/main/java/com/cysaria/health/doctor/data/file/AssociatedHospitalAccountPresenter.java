/*
 * Looks up a doctor's account at one hospital by hospital id and phone number and delivers it to a
 * ResultObserver. getHospitalAccount builds the source with createAccountObservable, runs the
 * service call on the RxJava IO scheduler, switches to the Android main thread, and subscribes the
 * adapter from accountObserver, adding the subscription to the inherited disposables. The source
 * never reports a null lookup result as an error. Instead it wraps it as an account carrying the
 * ":Failure" hospital id, and the adapter turns that marker into an onResultError call.
 */
package com.cysaria.health.doctor.data.file;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.entity.assoicated.AssociatedHospitalAccount;
import com.cysaria.ksoap.client.health.entity.HospitalUserInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AssociatedHospitalAccountPresenter extends BaseModel {

    public void getHospitalAccount(final String hospitalId, final String phoneNumber, final ResultObserver<AssociatedHospitalAccount> observer) {
        disposables.add(createAccountObservable(hospitalId, phoneNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(accountObserver(observer)));
    }

    private io.reactivex.observers.DisposableObserver<AssociatedHospitalAccount> accountObserver(final ResultObserver<AssociatedHospitalAccount> observer) {
        return new io.reactivex.observers.DisposableObserver<AssociatedHospitalAccount>() {
            @Override
            public void onNext(AssociatedHospitalAccount data) {
                handleAccount(data);
            }

            private void handleAccount(AssociatedHospitalAccount data) {
                // The null check guards the marker comparison, and a null value would go on
                // through onResultNext. Only the marker built in createAccountObservable reaches
                // onResultError here, with a bare Throwable that carries no message.
                if (data != null && ":Failure".equals(data.getHospitalId())) {
                    observer.onResultError(new Throwable());
                } else {
                    observer.onResultNext(data);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Exceptions thrown by getScheduleInfo inside subscribe arrive here as RxJava
                // errors and are forwarded unchanged.
                observer.onResultError(e);
            }

            @Override
            public void onComplete() {

            }
        };
    }

    private Observable<AssociatedHospitalAccount> createAccountObservable(final String hospitalId, final String phoneNumber) {
        return Observable.create(new ObservableOnSubscribe<AssociatedHospitalAccount>() {
            @Override
            public void subscribe(ObservableEmitter<AssociatedHospitalAccount> e) throws Exception {
                // This blocking call runs on an IO thread because of subscribeOn, and each new
                // subscription repeats it.
                HospitalUserInfo info = App.getInstance().getDoctorService().getScheduleInfo(hospitalId, phoneNumber);
                if (info != null) {
                    e.onNext(new AssociatedHospitalAccount(info));
                } else {
                    // A marker hospital id signals the failed lookup to the observer
                    AssociatedHospitalAccount account = new AssociatedHospitalAccount();
                    account.setHospitalId(":Failure");
                    e.onNext(account);
                }
            }
        });
    }
}
