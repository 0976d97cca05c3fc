/*
 * Sends a flag for a consultation process to the doctor service and reports success or failure.
 * verify runs sendRequestWithToken on the IO scheduler and reduces its reply to a Boolean with
 * isSuccessCode. verifyObserver turns that Boolean into onVoidNext or onVoidError on the main
 * thread.
 */
package com.cysaria.health.doctor.data.file;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.common.utils.AttachmentUtils;
import com.cysaria.health.doctor.app.App;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class FlagRepository extends BaseModel {

    public void verify(final String consultationId, final String processId,
                       final String flag, final VoidObserver observer) {
        disposables.add(verifyObservable(consultationId, processId, flag)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(verifyObserver(observer)));
    }

    private io.reactivex.observers.DisposableObserver<Boolean> verifyObserver(final VoidObserver observer) {
        return new io.reactivex.observers.DisposableObserver() {
            @Override
            public void onNext(Object o) {
                handleVerification((Boolean) o);
            }

            // A rejected flag reaches the caller as onVoidError(null), with no Throwable.
            // onVoidError with a Throwable means the service call itself threw.
            public void handleVerification(Boolean result) {
                if (result) {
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

    private Observable<Boolean> verifyObservable(final String consultationId,
                                                 final String processId, final String flag) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                // The consultation id, process id and flag go to the service unchanged; only the
                // success-code check on its reply is kept.
                e.onNext(AttachmentUtils.isSuccessCode(App.getInstance().getDoctorService().sendRequestWithToken(consultationId,
                        processId, flag)));
            }
        });
    }
}
