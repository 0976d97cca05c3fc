/*
 * Registers a new doctor and signs them in. startCodeCountdown, with send true, fetches a code for
 * the phone, keeps it in smsCode and records the send time while it ticks down. registerDoctor
 * then derives an account name and checks that it is unused. It submits the registration with the
 * stored code, authenticates, loads the audit state and finally logs into Agora, whose callback
 * produces the result. Every outcome, failures included, travels as a Doctor through the emitter.
 * The ids ":Failure" and "AccountRepeated" mark the two failure kinds for the main-thread adapter.
 */
package com.cysaria.health.doctor.presenter;

import android.text.TextUtils;

import com.cysaria.agoraio.rtc.AgoraManager;
import com.cysaria.health.common.CommonApplication;
import com.cysaria.health.common.entity.WSResult;
import com.cysaria.health.common.entity.user.Doctor;
import com.cysaria.health.common.entity.user.DoctorAudit;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ActionCallback;
import com.cysaria.health.common.utils.AttachmentUtils;
import com.cysaria.health.common.utils.Md5Util;
import com.cysaria.health.common.utils.SecretCodec;
import com.cysaria.health.common.utils.ValueUtils;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.auth.DoctorPreferences;
import com.cysaria.ksoap.client.health.entity.ApiResult;
import com.cysaria.ksoap.client.health.entity.AuditProcess;
import com.cysaria.ksoap.client.health.entity.MessageContent;
import com.cysaria.ksoap.client.health.entity.UserAllInfoVO;
import com.cysaria.ksoap.client.health.service2.DoctorService;

import io.agora.NativeAgoraAPI;

import java.util.concurrent.TimeUnit;

public class DoctorRegisterModel extends BaseModel {
    /**
     * Set by the countdown's subscribe hook on an io thread and read by submitRegistration. It
     * stays null until a "-300" result arrives.
     */
    private String smsCode;

    public DoctorRegisterModel() {
    }

    /**
     * account is the mobile used for the profile and for authentication; phone is sent separately
     * along with the code.
     */
    public void registerDoctor(String account, String password, String phone, RegisterCallback callback) {
        disposables.add(io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<Doctor>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<Doctor> emitter) throws Exception {
                // the generated account name is a hash of the mobile and the current time
                String accountId = SecretCodec.md5Hex(account + System.currentTimeMillis());
                if (TextUtils.isEmpty(accountId)) {
                    Doctor doctor = new Doctor();
                    doctor.setId(":Failure");
                    emitter.onNext(doctor);
                } else {
                    // Cut to the first 10 characters; for example, a 32-character hex string keeps
                    // only its first 10.
                    if (accountId.length() > 10) {
                        accountId = accountId.substring(0, 10);
                    }
                    DoctorService client = App.getInstance().getDoctorService();
                    // A success code for this name means it is already taken, so registration
                    // stops with the AccountRepeated sentinel.
                    if (AttachmentUtils.isSuccessCode(client.getNoticeContent(accountId))) {
                        Doctor doctor = new Doctor();
                        doctor.setId("AccountRepeated");
                        emitter.onNext(doctor);
                    } else {
                        // submitRegistration emits the failure sentinel itself, so nothing more is
                        // emitted here when it returns false.
                        boolean succeed = submitRegistration(emitter, accountId, client, account, password, phone);
                        if (succeed) {
                            completeRegistration(emitter, client, account, password);
                        }
                    }
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(createRegisterObserver(callback))
        );
    }

    /**
     * Does nothing when seconds is zero or negative. The code request and the saved notice time
     * happen only when send is true; otherwise the method just ticks.
     */
    public void startCodeCountdown(final String phone, final int seconds, final boolean send, final ActionCallback callback) {
        if (seconds > 0) {
            disposables.add(io.reactivex.Observable.interval(0L, 1L, TimeUnit.SECONDS)
                    .doOnSubscribe(new io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable>() {
                        @Override
                        public void accept(io.reactivex.disposables.Disposable d) throws Exception {
                            // Runs once on subscription, on the io thread because subscribeOn sits
                            // below it, and finishes before the first tick.
                            if (send) {
                                WSResult wsResult = WSResult.get(CommonApplication.getInstance()
                                        .getApiClient()
                                        .getDescription(phone));
                                // a result code ending in "-300" carries the code in front of the suffix
                                if (wsResult.isSuccess() && wsResult.getCode().endsWith("-300")) {
                                    smsCode = wsResult.getCode().replace("-300", "");
                                }
                                // Saved even when the result carried no code.
                                DoctorPreferences.saveLastNoticeTime(App.getInstance());
                            }
                        }
                    })
                    .map(new io.reactivex.functions.Function<Long, Integer>() {
                        @Override
                        public Integer apply(Long aLong) throws Exception {
                            // With seconds = 3 the ticks are 3, 2, 1, and then onComplete calls
                            // onAction.
                            return seconds - aLong.intValue();
                        }
                    })
                    .take(seconds)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(new io.reactivex.observers.DisposableObserver<Integer>() {
                        @Override
                        public void onNext(Integer integer) {
                            handleTick(integer);
                        }

                        private void handleTick(Integer integer) {
                            callback.onActionCode(integer);
                        }

                        @Override
                        public void onError(Throwable e) {
                            callback.onAction();
                        }

                        @Override
                        public void onComplete() {
                            callback.onAction();
                        }
                    })
            );
        }
    }

    private io.reactivex.observers.DisposableObserver<Doctor> createRegisterObserver(final RegisterCallback callback) {
        return new io.reactivex.observers.DisposableObserver<Doctor>() {
            @Override
            public void onNext(Doctor doctor) {
                handleResult(doctor);
            }

            private void handleResult(Doctor doctor) {
                // Each branch disposes this observer after reporting, so the callback fires once
                // and any later emission from the chain is not delivered.
                if (doctor != null && ":Failure".equals(doctor.getId())) {
                    callback.onFailure();
                    dispose();
                } else if (doctor != null && "AccountRepeated".equals(doctor.getId())) {
                    callback.onAccountRepeated();
                    dispose();
                } else {
                    // Any other doctor, including null, counts as success.
                    callback.onSuccess(doctor);
                    dispose();
                }
            }

            @Override
            public void onError(Throwable error) {
                // An exception whose message is exactly "AccountRepeated" is reported as a
                // repeated account; every other error is reported as a failure.
                if (error != null && "AccountRepeated".equals(error.getMessage())) {
                    callback.onAccountRepeated();
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void onComplete() {
            }
        };
    }

    private void completeRegistration(io.reactivex.ObservableEmitter<Doctor> emitter, DoctorService client, String account, String password) throws Exception {
        // Authenticates with the password hashed by Md5Util.md5; a null result is treated as a
        // failure.
        ApiResult apiResult = client.authenticate(account, Md5Util.md5(password));
        if (apiResult == null) {
            Doctor doctor = new Doctor();
            doctor.setId(":Failure");
            emitter.onNext(doctor);
        } else {
            // Waits one second on this io thread before querying the audit.
            Thread.sleep(1000);
            AuditProcess auditProcess = client.getDoctorByAccount(apiResult.getId(), "user");
            DoctorAudit audit = new DoctorAudit(auditProcess);
            // The auditing flag comes from the login result and replaces whatever DoctorAudit
            // built from the process.
            audit.setBeAuditing(ValueUtils.toInt(apiResult.getAuditing()));
            App.getInstance().setDoctorAudit(audit);
            // Fetches the messaging account id and token. Without them the sign-in can't go on,
            // and the failure sentinel is emitted.
            MessageContent content = App.getInstance().getCommonWebService().getDoctorPage("user_doctor", Integer.valueOf(3));
            if (content != null && content.getInfo() != null) {
                loginAgora(emitter, apiResult, content.getInfo().getAccid(), password, content.getInfo().getToken(), 0);
            } else {
                Doctor doctor = new Doctor();
                doctor.setId(":Failure");
                emitter.onNext(doctor);
            }
        }
    }

    /**
     * Returns at once. The result is emitted later from the Agora callback, after the io subscribe
     * body has already finished. Any previous session is logged out first.
     */
    private void loginAgora(final io.reactivex.ObservableEmitter<Doctor> emitter, final ApiResult apiResult, String agoraAccount, String password, String token, int errorCount) {
        AgoraManager.getInstance().logout();
        final NativeAgoraAPI.CallBack agoraCallback = new NativeAgoraAPI.CallBack() {
            @Override
            public void onLoginSuccess(int uid, int fd) {
                super.onLoginSuccess(uid, fd);
                // This is the only place where a full Doctor is built from the login result and
                // the password and stored in App.
                Doctor doctor = new Doctor(apiResult, password);
                saveDoctor(doctor);
                emitter.onNext(doctor);
                // Each callback removes itself after its first outcome, so a later login does not
                // emit into this emitter again.
                AgoraManager.getInstance().removeCallback(this);
            }

            @Override
            public void onLoginFailed(int ecode) {
                super.onLoginFailed(ecode);
                Doctor doctor = new Doctor();
                doctor.setId(":Failure");
                emitter.onNext(doctor);
                AgoraManager.getInstance().removeCallback(this);
            }
        };
        // The callback is registered before login starts, so no outcome can be missed.
        AgoraManager.getInstance().addCallback(agoraCallback);
        AgoraManager.getInstance().login(agoraAccount, token);
    }

    private void saveDoctor(Doctor doctor) {
        App.getInstance().setDoctor(doctor);
    }

    private boolean submitRegistration(io.reactivex.ObservableEmitter<Doctor> emitter, String noticeAccount, DoctorService client, String umobile, String password, String phone) {
        UserAllInfoVO infoVO = new UserAllInfoVO();
        infoVO.setMobile(umobile);
        infoVO.setUsername(noticeAccount);
        infoVO.setPassword(password);
        // Uses the code stored by startCodeCountdown; if no countdown with send true has run,
        // smsCode is still null here.
        boolean succeed = AttachmentUtils.isSuccessCode(client.sendMessageWithTarget(infoVO, smsCode, phone));
        if (!succeed) {
            Doctor doctor = new Doctor();
            doctor.setId(":Failure");
            emitter.onNext(doctor);
        }
        return succeed;
    }

    public interface RegisterCallback {
        void onFailure();

        void onSuccess(Object obj);

        void onAccountRepeated();
    }
}
