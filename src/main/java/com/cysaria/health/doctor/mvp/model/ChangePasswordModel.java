/*
 * Changes the logged-in doctor's password on the server. Only on success does it update the cached
 * doctor and the saved login password. changePassword runs the work on an io thread and reports on
 * the main thread through a VoidObserver, and the subscription joins the inherited disposables.
 * Acceptance and rejection both arrive as onNext, and the observer splits them into onVoidNext and
 * onVoidError(null).
 */
package com.cysaria.health.doctor.mvp.model;

import com.cysaria.health.common.entity.user.Doctor;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.common.utils.AesHelper;
import com.cysaria.health.common.utils.AttachmentUtils;
import com.cysaria.health.common.utils.Constants;
import com.cysaria.health.common.utils.Md5Util;
import com.cysaria.health.common.utils.SecretLib;
import com.cysaria.health.doctor.app.App;
import com.cysaria.ksoap.client.health.entity.UserAllInfoVO;
import com.cysaria.ksoap.client.health.service2.DoctorService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ChangePasswordModel extends BaseModel {

    public void changePassword(final String newPassword, final VoidObserver observer) {
        disposables.add(createChangePasswordObservable(newPassword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(changePasswordObserver(observer)));
    }

    private io.reactivex.observers.DisposableObserver<Boolean> changePasswordObserver(final VoidObserver observer) {
        return new io.reactivex.observers.DisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean modified) {
                handleResult(modified);
            }

            private void handleResult(Boolean modified) {
                if (modified) {
                    observer.onVoidNext();
                } else {
                    // A rejected change has no throwable, so the observer must accept a null
                    // error.
                    observer.onVoidError(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Exceptions thrown by the service call or by savePassword arrive here through
                // Observable.create.
                observer.onVoidError(e);
            }

            @Override
            public void onComplete() {
            }
        };
    }

    private Observable<Boolean> createChangePasswordObservable(final String newPassword) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                App app = App.getInstance();
                // The doctor and the service are read from the App singleton when the observable
                // is subscribed, on the io thread.
                Doctor doctor = app.getDoctor();
                DoctorService service = app.getDoctorService();
                UserAllInfoVO userInfo = new UserAllInfoVO();
                userInfo.setId(doctor.getId());
                // The server receives an MD5 hash of the new password. savePassword keeps the
                // plain text on the cached doctor and passes an AES-encrypted hex copy to
                // saveLoginInfo.
                userInfo.setPassword(Md5Util.md5(newPassword));
                boolean modified = AttachmentUtils.isSuccessCode(service.sendMessage(userInfo, "password"));
                if (modified) {
                    // Local state is updated before onNext, so the new password is already saved
                    // when the observer hears of success.
                    savePassword(newPassword);
                }
                e.onNext(modified);
            }
        });
    }

    // Keeps the new password in memory and stores it encrypted for the next login
    private void savePassword(String newPassword) {
        App app = App.getInstance();
        app.getDoctor().setPassword(newPassword);
        String content = AesHelper.encryptToHex(newPassword, SecretLib.getHighLevelSecretKey(app));
        app.saveLoginInfo(Constants.KEY_DOCTOR_PASSWORD, content);
    }

}
