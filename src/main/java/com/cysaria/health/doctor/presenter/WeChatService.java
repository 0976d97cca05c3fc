/*
 * Handles the doctor's payment-related settings through the common web service: reading the deal
 * settings, setting a pay password, and binding or unbinding WeChat. Each method runs one blocking
 * call on the IO scheduler and maps the resulting WSResult, or a value derived from it, to a
 * ResultObserver or VoidObserver on the main thread. Failures inside the stream are signalled
 * in-band: getUserPreDealSettings and bindWeChat use the ":Failure" marker, and unbindingWeChat
 * completes without emitting an item. The two methods with a timeout dispose their observer after
 * its first callback.
 */
package com.cysaria.health.doctor.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.cysaria.health.common.entity.WSResult;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.entity.DealSettings;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class WeChatService extends BaseModel {

    /**
     * The reply is parsed by WSResult.get. On SUCCESS, its code field holds JSON that Gson maps to
     * DealSettings.
     */
    public void getUserPreDealSettings(final ResultObserver<DealSettings> observer) {
        disposables.add(Observable.create(new ObservableOnSubscribe<DealSettings>() {
            @Override
            public void subscribe(ObservableEmitter<DealSettings> e) throws Exception {
                String result;
                try {
                    result = App.getInstance()
                            .getCommonWebService()
                            .getUserNickname("user_doctor");
                } catch (Exception exception) {
                    // A failed request prints its stack trace and emits nothing; only the timeout
                    // below turns this into an error for the caller.
                    exception.printStackTrace();
                    return;
                }
                WSResult wsResult = WSResult.get(result);
                if (wsResult.getStatus() == WSResult.STATUS.SUCCESS) {
                    DealSettings dealSettings = new Gson().fromJson(wsResult.getCode(),
                            DealSettings.class);
                    e.onNext(dealSettings);
                } else {
                    // Any status other than SUCCESS produces a DealSettings whose status is
                    // ":Failure", which is the marker handleSettings checks for.
                    DealSettings dealSettings = new DealSettings();
                    dealSettings.setStatus(":Failure");
                    e.onNext(dealSettings);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // nothing is emitted when the request throws, so give up after 10 seconds
                .timeout(10L, TimeUnit.SECONDS,
                        AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<DealSettings>() {
                    @Override
                    public void onNext(DealSettings dealSettings) {
                        handleSettings(dealSettings);
                    }

                    // A null settings object does not count as failure and reaches onResultNext;
                    // only the ":Failure" status is turned into an error.
                    public void handleSettings(DealSettings settings) {
                        if (settings != null && ":Failure".equals(settings.getStatus())) {
                            observer.onResultError(new Throwable("get deal settings failed"));
                            // Disposing after delivering ends the subscription. The source never
                            // completes, so without this the 10-second timeout would fire later
                            // and send a second callback, onResultError, after the result.
                            dispose();
                        } else {
                            observer.onResultNext(settings);
                            dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onResultError(e);
                        dispose();
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * Sends three values in this order: the stored login password of the App's doctor, the new pay
     * password, and "D". A doctor must therefore be logged in.
     */
    public void setupPayPassword(final String payPassword,
                                 final ResultObserver<WSResult> observer) {
        disposables.add(Observable.create(new ObservableOnSubscribe<WSResult>() {
            @Override
            public void subscribe(ObservableEmitter<WSResult> e) throws Exception {
                String result = App.getInstance()
                        .getCommonWebService()
                        .resolveLink(App.getInstance()
                                .getDoctor()
                                .getPassword(), payPassword, "D");
                // An empty reply is still turned into a WSResult through WSResult.get(""), so the
                // empty case goes through the same status check as a real reply.
                if (!TextUtils.isEmpty(result)) {
                    e.onNext(WSResult.get(result));
                } else {
                    e.onNext(WSResult.get(""));
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<WSResult>() {
                    @Override
                    public void onNext(WSResult wsResult) {
                        handleResult(wsResult);
                    }

                    public void handleResult(WSResult wsResult) {
                        // Only the ERROR status counts as failure. Every other status, including
                        // one that is neither SUCCESS nor ERROR, reaches onResultNext with the
                        // whole WSResult for the caller to inspect.
                        if (wsResult.getStatus().equals(WSResult.STATUS.ERROR)) {
                            observer.onResultError(new Throwable("setup pay password failed"));
                        } else {
                            observer.onResultNext(wsResult);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onResultError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * The code is passed to loadRecord with "D". On SUCCESS, the WSResult code string is the value
     * delivered to the observer.
     */
    public void bindWeChat(final String code, final ResultObserver<String> observer) {
        disposables.add(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                String result;
                try {
                    result = App.getInstance()
                            .getCommonWebService()
                            .loadRecord(code, "D");
                } catch (Exception exception) {
                    // As in getUserPreDealSettings, a request that throws emits nothing, and the
                    // timeout is what reports the error.
                    exception.printStackTrace();
                    return;
                }
                if (!TextUtils.isEmpty(result)) {
                    WSResult wsResult = WSResult.get(result);
                    if (wsResult.getStatus() == WSResult.STATUS.SUCCESS) {
                        e.onNext(wsResult.getCode());
                    } else {
                        // A non-SUCCESS status and an empty reply both emit ":Failure". A genuine
                        // result with exactly that text would also be reported as failure.
                        e.onNext(":Failure");
                    }
                } else {
                    e.onNext(":Failure");
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // nothing is emitted when the request throws, so give up after 10 seconds
                .timeout(10L, TimeUnit.SECONDS,
                        AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        handleCode(s);
                    }

                    public void handleCode(String wechatResult) {
                        if (":Failure".equals(wechatResult)) {
                            observer.onResultError(new Throwable("bind wechat fail"));
                            // For the same reason as in getUserPreDealSettings, disposing right
                            // after the result stops the timeout from firing later.
                            dispose();
                        } else {
                            observer.onResultNext(wechatResult);
                            dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onResultError(e);
                        dispose();
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    public void unbindingWeChat(final VoidObserver observer) {
        disposables.add(Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                // The reply to getServerTime is parsed as a WSResult. An exception thrown by this
                // call goes through Observable.create to onError and then to onVoidError.
                String changeResult = App.getInstance()
                        .getCommonWebService()
                        .getServerTime();
                if (!TextUtils.isEmpty(changeResult)) {
                    WSResult changeWsResult = WSResult.get(changeResult);
                    if (changeWsResult.getStatus() == WSResult.STATUS.SUCCESS) {
                        // The success path emits a placeholder Object but never completes, so
                        // onComplete below is reached only from the failure branches and never
                        // follows onVoidNext.
                        e.onNext(new Object());
                    } else {
                        e.onComplete();
                    }
                } else {
                    e.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        observer.onVoidNext();
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onVoidError(e);
                    }

                    // completing without an item means the unbinding failed
                    @Override
                    public void onComplete() {
                        observer.onVoidError(new Throwable("unbinding wechat failed"));
                    }
                }));
    }
}
