/*
 * Signs a doctor in and connects them to chat in two steps. login runs loadDoctor on an IO thread,
 * where it authenticates with the MD5 of the password, stores audit state in App and fetches chat
 * credentials. createLoginObserver then turns the single emitted Doctor into onDoctorNext or
 * onDoctorError on the main thread. connectIm takes a Doctor, waits briefly on the main thread and
 * logs into AgoraManager; only on success does it store the doctor in App and call onDoctorResult.
 * Every subscription is added to the inherited disposables, and getLastVersion is a separate
 * version check.
 */
package com.cysaria.health.doctor.presenter;

import android.text.TextUtils;

import com.cysaria.agoraio.rtc.AgoraManager;
import com.cysaria.health.common.entity.user.Doctor;
import com.cysaria.health.common.entity.user.DoctorAudit;
import com.cysaria.health.common.entity.user.LoginError;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.DoctorObserver;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.network.model.VersionCheckResult;
import com.cysaria.health.common.rx.RxSingle;
import com.cysaria.health.common.utils.Md5Util;
import com.cysaria.health.common.utils.ValueUtils;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.retrofit.RetrofitClient;
import com.cysaria.ksoap.client.health.service2.DoctorService;
import com.cysaria.ksoap.client.health.entity.AccountInfo;
import com.cysaria.ksoap.client.health.entity.ApiResult;
import com.cysaria.ksoap.client.health.entity.AuditProcess;
import com.cysaria.ksoap.client.health.entity.MessageContent;

import io.agora.NativeAgoraAPI;

import java.util.concurrent.TimeUnit;

public class DoctorLoginPresenter extends BaseModel {

    /**
     * failureCode is passed back for every failure except wrong credentials, which always report
     * code 3. If nothing is emitted within 10 seconds, the timeout sends a TimeoutException to
     * onError.
     */
    public void login(String account, String passwd,
                      final int failureCode, DoctorObserver observer) {
        // subscribeOn moves the blocking service calls in loadDoctor off the main thread. The
        // timeout comes after observeOn and uses the main-thread scheduler, so timeout errors also
        // arrive on the main thread.
        disposables.add(loadDoctor(account, passwd).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .timeout(10L, TimeUnit.SECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(createLoginObserver(observer, failureCode)));
    }

    /**
     * Each shown path emits exactly one Doctor and never calls onComplete: id "-1" when
     * authenticate returns null, id "-2" when the returned id is empty, a LoginError when no chat
     * info comes back, otherwise a fully filled doctor.
     */
    private io.reactivex.Observable<Doctor> loadDoctor(final String account, final String password) {
        return io.reactivex.Observable.create(new RxSingle<Doctor>() {
            @Override public void emit(io.reactivex.ObservableEmitter<Doctor> emitter) {
                DoctorService service = App.getInstance().getDoctorService();
                // Only the MD5 hash is sent to the service, but the Doctor built below is given
                // the plain password.
                ApiResult result = service.authenticate(account, Md5Util.md5(password));
                Doctor doctor = new Doctor();
                if (result == null) {
                    doctor.setId("-1");
                    emitter.onNext(doctor);
                    return;
                }
                String doctorId = result.getId();
                if (TextUtils.isEmpty(doctorId)) {
                    doctor.setId("-2");
                    emitter.onNext(doctor);
                    return;
                }
                doctor = new Doctor(result, password);
                AuditProcess process = service.getDoctorByAccount(result.getId(), "user");

                // The audit is stored in App before the chat credentials are fetched, so App keeps
                // this DoctorAudit even when the next step emits a LoginError.
                int beAuditing = ValueUtils.toInt(result.getBeAuditing());
                DoctorAudit doctorAudit = new DoctorAudit(process);
                doctorAudit.setBeAuditing(beAuditing);
                App.getInstance().setDoctorAudit(doctorAudit);

                // The chat ID and token come from this page call, not from authenticate. A null
                // content or info gives a LoginError, which the observer treats as a failure.
                MessageContent content = App.getInstance().getCommonWebService()
                        .getDoctorPage("user_doctor", 3);
                if (content == null || content.getInfo() == null) {
                    emitter.onNext(new LoginError());
                    return;
                }
                AccountInfo info = content.getInfo();
                doctor.setChatID(info.getAccid());
                doctor.setToken(info.getToken());
                emitter.onNext(doctor);

            }
        });
    }

    public void connectIm(final Doctor doctor, final DoctorObserver observer, final int failureCode) {
        // timer emits one value after 10 ms and then completes on the main thread. onNext does
        // nothing, and the IM login starts from onComplete.
        disposables.add(io.reactivex.Observable.timer(10L, TimeUnit.MILLISECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<Long>() {
                    @Override public void onNext(Long integer) {
                        onTick(integer);
                    }

                    void onTick(Long count) {

                    }

                    @Override public void onError(Throwable throwable) {
                        observer.onDoctorErrorWithDoctor(throwable, doctor, failureCode);
                    }

                    @Override public void onComplete() {
                        loginIm(doctor, observer, failureCode);
                    }
                }));

    }

    /**
     * A null doctor or an empty chat ID or token fails at once, and the doctor, possibly null, is
     * passed back to the observer.
     */
    private void loginIm(final Doctor doctor, final DoctorObserver observer, final int failureCode) {
        if (doctor == null || TextUtils.isEmpty(doctor.getChatID()) || TextUtils.isEmpty(doctor.getToken())) {
            observer.onDoctorErrorWithDoctor(new Throwable("Doctor info error"), doctor, failureCode);
            return;
        }

        @SuppressWarnings("ConstantConditions")
        final NativeAgoraAPI.CallBack callback = new NativeAgoraAPI.CallBack() {
            // The doctor is saved to App before the observer is told, so the observer already
            // finds App's doctor set.
            @Override public void onLoginSuccess(int uid, int fd) {
                super.onLoginSuccess(uid, fd);
                saveDoctor(doctor);
                observer.onDoctorResult(doctor);
                // On both outcomes the callback removes itself, so a later login's result never
                // reaches this doctor's observer.
                AgoraManager.getInstance().removeCallback(this);
            }

            @Override public void onLoginFailed(int iError) {
                super.onLoginFailed(iError);
                observer.onDoctorErrorWithDoctor(new Throwable("IM errorCode => " + iError), doctor, failureCode);
                AgoraManager.getInstance().removeCallback(this);
            }

        };

        // The callback is added before login is called, so it is registered by the time the login
        // result is delivered.
        AgoraManager.getInstance().logout();
        AgoraManager.getInstance().addCallback(callback);
        AgoraManager.getInstance().login(doctor.getChatID(), doctor.getToken());

    }

    private io.reactivex.observers.DisposableObserver<Doctor> createLoginObserver(final DoctorObserver observer, final int failureCode) {
        return new io.reactivex.observers.DisposableObserver<Doctor>() {
            @Override public void onNext(Doctor doctor) {
                handleDoctor(doctor);
            }

            // The ids "-1" and "-2" are the sentinel values set in loadDoctor; a real id goes on
            // to the chat-credential check.
            void handleDoctor(Doctor doctor) {
                if (doctor.getId().equals("-1")) {
                    observer.onDoctorError(null, failureCode);
                } else if (doctor.getId().equals("-2")) {
                    observer.onDoctorError(new Throwable("账号或者密码错误"), 3);
                } else {
                    // A LoginError, or a doctor with no chat ID, is reported as a plain failure.
                    // The early return skips onDoctorNext, so dispose must be called here too.
                    if (TextUtils.isEmpty(doctor.getChatID()) || doctor instanceof LoginError) {
                        observer.onDoctorError(null, failureCode);
                        dispose();
                        return;
                    }
                    observer.onDoctorNext(doctor);
                }
                // Disposing after the first doctor means any later event, including onComplete, is
                // ignored.
                dispose();
            }

            @Override public void onError(Throwable throwable) {
                observer.onDoctorError(throwable, failureCode);
            }

            // Reached only if the source completes without emitting, and it reports an empty
            // Throwable with failureCode.
            @Override public void onComplete() {
                observer.onDoctorError(new Throwable(), failureCode);
            }
        };
    }

    private void saveDoctor(Doctor doctor) {
        App.getInstance().setDoctor(doctor);
    }

    /**
     * Only a successful result reaches the observer. Errors, timeouts and completion just dispose,
     * so the caller gets no callback at all on failure.
     */
    public void getLastVersion(final ResultObserver<VersionCheckResult> observer) {
        disposables.add(RetrofitClient.createGson()
                .checkVersion()
                .timeout(10L, TimeUnit.SECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<VersionCheckResult>() {
                    @Override public void onNext(VersionCheckResult result) {
                        handleVersion(result);
                    }

                    void handleVersion(VersionCheckResult result) {
                        observer.onResultNext(result);
                        dispose();
                    }

                    @Override public void onError(Throwable throwable) {
                        dispose();
                    }

                    @Override public void onComplete() {
                        dispose();
                    }
                }));
    }

}
