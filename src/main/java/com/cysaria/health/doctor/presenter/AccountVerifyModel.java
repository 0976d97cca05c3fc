/*
 * Drives a two-step account verification. startWsCountdown asks the API client for a description
 * of the mobile, keeps any token it yields in verifyToken, and sends a per-second countdown to the
 * callback. submitWsRequest then sends the mobile, that stored token, the entered code and the
 * hashed password to the doctor service. Both run their blocking calls on the io scheduler,
 * deliver on the Android main thread, and add their subscriptions to the inherited disposables.
 * The request reads verifyToken as it stands when it runs, so a countdown must have stored a token
 * first.
 */
package com.cysaria.health.doctor.presenter;

import com.cysaria.health.common.CommonApplication;
import com.cysaria.health.common.entity.WSResult;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ActionCallback;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.utils.Md5Util;
import com.cysaria.health.doctor.app.App;

import java.util.concurrent.TimeUnit;

public class AccountVerifyModel extends BaseModel {
    /**
     * Written by the countdown's subscribe hook and read by submitWsRequest, both on io threads.
     * It stays null until a successful "-300" result arrives, and it keeps the last token when a
     * later countdown yields none.
     */
    private String verifyToken;

    public AccountVerifyModel() {
    }

    /**
     * Makes one request per call. The emitter only calls onNext, so the observer gets
     * onResultNext, or onResultError if the service call or WSResult.get throws; the adapter's
     * onComplete does nothing.
     */
    public void submitWsRequest(String umobile, String password, String code, ResultObserver<WSResult> observer) {
        disposables.add(io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<WSResult>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<WSResult> emitter) throws Exception {
                // The password goes through Md5Util.md5 before sending, while the code is sent as
                // typed.
                WSResult wsResult = WSResult.get(App.getInstance()
                        .getDoctorService()
                        .sendRequestWithParams(umobile, verifyToken, code, Md5Util.md5(password)));
                emitter.onNext(wsResult);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<WSResult>() {
                    @Override
                    public void onNext(WSResult result) {
                        handleResult(result);
                    }

                    private void handleResult(WSResult result) {
                        observer.onResultNext(result);
                    }

                    @Override
                    public void onError(Throwable error) {
                        observer.onResultError(error);
                    }

                    @Override
                    public void onComplete() {
                    }
                })
        );
    }

    /**
     * Does nothing when seconds is zero or negative, so the callback then receives neither ticks
     * nor onAction.
     */
    public void startWsCountdown(final String umobile, final int seconds, final ActionCallback callback) {
        if (seconds > 0) {
            // interval starts at 0 with no delay. With seconds = 60 the map below yields 60, 59,
            // ..., 1, and take(60) stops after the value 1, which is followed by onComplete.
            disposables.add(io.reactivex.Observable.interval(0L, 1L, TimeUnit.SECONDS)
                    .doOnSubscribe(new io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable>() {
                        @Override
                        public void accept(io.reactivex.disposables.Disposable d) throws Exception {
                            // Runs once, when the chain is subscribed, on the io thread because
                            // subscribeOn sits downstream of it. The lookup therefore finishes
                            // before the first tick, and an exception here ends the chain through
                            // onError.
                            WSResult wsResult = WSResult.get(CommonApplication.getInstance()
                                    .getApiClient()
                                    .getDescription(umobile));
                            // a result code ending in "-300" carries the token in front of the suffix
                            if (wsResult.isSuccess() && wsResult.getCode().endsWith("-300")) {
                                // For example, a code "abc-300" stores "abc". replace removes
                                // every occurrence of the suffix, not just the trailing one.
                                verifyToken = wsResult.getCode().replace("-300", "");
                            }
                        }
                    })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .map(new io.reactivex.functions.Function<Long, Integer>() {
                        @Override
                        public Integer apply(Long aLong) throws Exception {
                            // Turns the tick index into seconds remaining; take keeps the index
                            // below seconds, so intValue is exact.
                            return seconds - aLong.intValue();
                        }
                    })
                    .take(seconds)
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
                            // An error ends the countdown the same way completion does, so the
                            // callback can't tell them apart.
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
}
