/*
 * Handles the start-up tasks of the splash screen: a countdown, a version check, loading the start
 * advert, and logging in. Login runs in two steps. First, login authenticates on an io thread,
 * caches the Doctor and its audit state in App, and attaches the chat ID and token. Then the
 * caller passes that Doctor to loginChat, which connects to the Agora chat service on the main
 * thread. Each step reports through DoctorObserver and passes on the caller's errorCode unchanged,
 * so the caller can tell which login attempt failed.
 */
package com.cysaria.health.doctor.mvp.model;

import android.text.TextUtils;

import com.cysaria.agoraio.rtc.AgoraManager;
import com.cysaria.health.common.entity.user.Doctor;
import com.cysaria.health.common.entity.user.DoctorAudit;
import com.cysaria.health.common.entity.user.LoginError;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ActionCallback;
import com.cysaria.health.common.mvp.model.net.observer.DoctorObserver;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.network.model.VersionCheckResult;
import com.cysaria.health.common.rx.RxSingle;
import com.cysaria.health.common.utils.Md5Util;
import com.cysaria.health.common.utils.ValueUtils;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.retrofit.RetrofitClient;
import com.cysaria.health.doctor.retrofit.response.AdvertiseResponse;
import com.cysaria.ksoap.client.health.entity.AccountInfo;
import com.cysaria.ksoap.client.health.entity.ApiResult;
import com.cysaria.ksoap.client.health.entity.AuditProcess;
import com.cysaria.ksoap.client.health.entity.MessageContent;
import com.cysaria.ksoap.client.health.service2.DoctorService;

import io.agora.NativeAgoraAPI;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class SplashModel extends BaseModel {

    public void login(String phone, String password, final int errorCode, final DoctorObserver observer) {
        // The login runs on an io thread and the single Doctor result is delivered on the main
        // thread.
        disposables.add(createLoginObservable(phone, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(loginObserver(observer, errorCode)));
    }

    public void startCountdown(final int time, final ActionCallback callback) {
        if (time > 0) {
            // Example with time 3: onActionCode receives 3, 2 and 1, starting at once and one
            // second apart, then onAction.
            disposables.add(createCountdownObservable()
                    .map(countdownMapper(time))
                    .take(time)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(countdownObserver(callback)));
        }
    }

    private io.reactivex.observers.DisposableObserver<Integer> countdownObserver(final ActionCallback callback) {
        return new io.reactivex.observers.DisposableObserver<Integer>() {

            @Override
            public void onNext(Integer count) {
                handleCount(count);
            }

            private void handleCount(Integer count) {
                callback.onActionCode(count);
            }

            @Override
            public void onError(Throwable e) {
                // An error also ends the countdown with onAction, the same signal as normal
                // completion.
                callback.onAction();
            }

            @Override
            public void onComplete() {
                callback.onAction();
            }
        };
    }

    private Observable<Long> createCountdownObservable() {
        // With no initial delay, tick 0 arrives at once, so the first value shown is the full
        // time.
        return Observable.interval(0, 1, TimeUnit.SECONDS);
    }

    // Turns the elapsed seconds into the remaining seconds
    private Function<Long, Integer> countdownMapper(final int time) {
        return new Function<Long, Integer>() {
            @Override
            public Integer apply(Long counter) throws Exception {
                return time - counter.intValue();
            }
        };
    }

    // Authenticates, stores the doctor and audit state, then attaches the chat account credentials
    private Observable<Doctor> createLoginObservable(final String account, final String password) {
        return Observable.create(new RxSingle<Doctor>() {
            @Override
            public void emit(ObservableEmitter<Doctor> e) {
                App app = App.getInstance();
                DoctorService service = app.getDoctorService();
                String value = Md5Util.md5(password);
                ApiResult apiResult = service.authenticate(account, value);
                // If authentication fails, an empty Doctor is emitted. handleDoctor turns it into
                // an error when it has no chat ID.
                if (apiResult != null) {
                    AuditProcess auditProcess = service.getDoctorByAccount(
                            apiResult.getAccid(), "user");
                    DoctorAudit audit = new DoctorAudit(auditProcess);
                    audit.setBeAuditing(ValueUtils.toInt(apiResult.getAuditing()));
                    app.setDoctorAudit(audit);
                    // The cached Doctor keeps the plain password passed in, while only its MD5
                    // hash was sent.
                    app.setDoctor(new Doctor(apiResult, password));
                    MessageContent content = App.getInstance()
                            .getCommonWebService()
                            .getDoctorPage("user_doctor", 3);
                    // Without the chat page or its info, a LoginError is emitted. The Doctor and
                    // audit state cached just above stay in App.
                    if (content != null && content.getInfo() != null) {
                        AccountInfo info = content.getInfo();
                        String chatID = info.getAccid();
                        String token = info.getToken();
                        // Both the chat ID and the token are set here, and connectChat later
                        // requires both.
                        app.getDoctor().setChatID(chatID);
                        app.getDoctor().setToken(token);
                        e.onNext(app.getDoctor());
                    } else {
                        e.onNext(new LoginError());
                    }
                } else {
                    e.onNext(new Doctor());
                }
            }
        });
    }

    private io.reactivex.observers.DisposableObserver<Doctor> loginObserver(final DoctorObserver observer, final int errorCode) {
        return new io.reactivex.observers.DisposableObserver<Doctor>() {
            @Override
            public void onNext(Doctor doctor) {
                handleDoctor(doctor);
            }

            private void handleDoctor(Doctor doctor) {
                // Both a LoginError and a Doctor without a chat ID end up as onDoctorError with
                // the caller's errorCode.
                if (TextUtils.isEmpty(doctor.getChatID()) || doctor instanceof LoginError) {
                    observer.onDoctorError(new Throwable(), errorCode);
                } else {
                    observer.onDoctorNext(doctor);
                }
                // Disposing stops any later event from this chain, so a completion that follows
                // the result cannot also report an error through onComplete.
                dispose();
            }

            @Override
            public void onError(Throwable e) {
                // The original throwable is dropped and a new empty one is passed on, along with
                // errorCode.
                observer.onDoctorError(new Throwable(), errorCode);
            }

            @Override
            public void onComplete() {
                // Completion is only reached when no Doctor was emitted, so it counts as a failed
                // login.
                observer.onDoctorError(new Throwable(), errorCode);
            }
        };
    }

    // Connects to the chat service after a short delay on the main thread
    public void loginChat(final Doctor doctor, final DoctorObserver observer, final int errorCode) {
        // The 10 ms timer fires on the main thread, so connectChat and the Agora calls start
        // there.
        disposables.add(Observable.timer(10, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<Long>() {
                    @Override
                    public void onNext(Long tick) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onDoctorErrorWithDoctor(e, doctor, errorCode);
                    }

                    @Override
                    public void onComplete() {
                        connectChat(doctor, observer, errorCode);
                    }
                }));
    }

    private void connectChat(final Doctor doctor, final DoctorObserver observer, final int errorCode) {
        // A missing doctor, chat ID or token fails at once, and the Agora client is never touched.
        if (doctor == null || TextUtils.isEmpty(doctor.getChatID()) || TextUtils.isEmpty(doctor.getToken())) {
            observer.onDoctorErrorWithDoctor(new Throwable("Doctor info error"), doctor, errorCode);
        } else {
            // Any existing Agora session is logged out before the new login.
            AgoraManager.getInstance().logout();
            NativeAgoraAPI.CallBack loginCallback = new NativeAgoraAPI.CallBack() {
                @Override
                public void onLoginSuccess(int uid, int fd) {
                    super.onLoginSuccess(uid, fd);
                    observer.onDoctorResult(doctor);
                    // The callback removes itself after one result, so each login attempt reports
                    // once and does not stay registered for later logins.
                    AgoraManager.getInstance().removeCallback(this);
                }

                @Override
                public void onLoginFailed(int ecode) {
                    super.onLoginFailed(ecode);
                    observer.onDoctorErrorWithDoctor(new Throwable("IM errorCode => " + ecode), doctor, errorCode);
                    AgoraManager.getInstance().removeCallback(this);
                }
            };
            // The callback is registered before login is called, so a result that arrives at once
            // is not missed.
            AgoraManager.getInstance().addCallback(loginCallback);
            AgoraManager.getInstance().login(doctor.getChatID(), doctor.getToken());
        }
    }

    public void getVersion(final ResultObserver<VersionCheckResult> observer) {
        disposables.add(RetrofitClient.createGson().checkVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(versionObserver(observer)));
    }

    private io.reactivex.observers.DisposableObserver<VersionCheckResult> versionObserver(final ResultObserver<VersionCheckResult> observer) {
        return new io.reactivex.observers.DisposableObserver<VersionCheckResult>() {
            @Override
            public void onNext(VersionCheckResult data) {
                handleResult(data);
            }

            private void handleResult(VersionCheckResult data) {
                // A null result is reported as onResultComplete rather than as an error.
                if (data == null) {
                    observer.onResultComplete();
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


    public void loadSplashPic(final ResultObserver<AdvertiseResponse> observer) {
        disposables.add(RetrofitClient.createGson().getStartAdvertises()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<AdvertiseResponse>() {
                    @Override
                    public void onNext(AdvertiseResponse response) {
                        handleResponse(response);
                    }

                    private void handleResponse(AdvertiseResponse response) {
                        // The advert response is passed on as is, without a null check.
                        observer.onResultNext(response);
                    }

                    // A failed advert load is not reported to the observer.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }
}
