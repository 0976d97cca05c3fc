/*
 * Logs the current doctor into the diagnosis service and reports acceptance or rejection to a
 * VoidObserver. The login call runs on the io scheduler with the doctor's account and
 * SecretCodec.md5Hex of the doctor's password, and the boolean outcome is delivered on the main
 * thread. The login counts as accepted only when the service returns a user whose id equals the
 * current doctor's id.
 */
package com.cysaria.health.doctor.emr;

import com.cysaria.health.common.entity.user.Doctor;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.common.utils.SecretCodec;
import com.cysaria.health.doctor.app.App;
import com.cysaria.ksoap.client.diagnosis.entity.FirstDiagnosisInfo;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * 处理第一诊断系统登录。
 */

public class FirstDiagnoseLoginChecker extends BaseModel {

    public void loginFirstDiagnoseSystem(final VoidObserver voidObserver) {
        Observable<Boolean> observable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                Doctor doctor = App.getInstance().getDoctor();
                FirstDiagnosisInfo info = App.getInstance().getDiagnosisService().login(doctor.getAccount(), SecretCodec.md5Hex(doctor.getPassword()));
                // A reply for a different user is treated the same as no reply. For example, a
                // returned user id that differs from doctor.getId() emits false. A non-null info
                // with a null user makes this line throw, and Observable.create routes that
                // exception to onError.
                if (info != null && info.getUser().getId().equals(doctor.getId())) {
                    emitter.onNext(true);
                } else {
                    emitter.onNext(false);
                }
            }
        });

        // Here the timeout sits after observeOn, so its 10 seconds cover the service call plus the
        // hop to the main thread. Expiry arrives in onError as a TimeoutException.
        disposables.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(10L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean o) {
                        handleResult(o);
                    }

                    // the observer is notified whatever the login result is
                    private void handleResult(Boolean allowed) {
                        if (Boolean.TRUE.equals(allowed)) {
                            voidObserver.onVoidNext();
                        } else {
                            voidObserver.onVoidError(new IllegalStateException("First diagnosis login rejected"));
                        }

                        dispose();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An exception thrown while logging in reaches onVoidError here. A
                        // rejected login arrives through onNext and is reported in handleResult.
                        voidObserver.onVoidError(e);

                        dispose();
                    }

                    // The source never calls onComplete, and handleResult has already reported and
                    // disposed, so nothing is needed here.
                    @Override
                    public void onComplete() {

                    }
                }));
    }
}
