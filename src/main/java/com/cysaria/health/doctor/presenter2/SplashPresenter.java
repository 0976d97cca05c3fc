/*
 * Drives a splash screen through an AccountView. checkVersion passes the version result to the
 * view, startCountdown relays a 5-second countdown and then opens the next screen, and
 * showSplashAd shows the first start-page ad image. autoLogin takes the doctor stored in App and,
 * when it has a phone and password and the network is up, logs in and then logs in to chat through
 * one DoctorObserver, reporting the outcome with setLoggedIn.
 */
package com.cysaria.health.doctor.presenter2;

import android.text.TextUtils;

import com.cysaria.health.common.entity.advertise.AdvertisePage;
import com.cysaria.health.common.entity.user.Doctor;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.ActionCallback;
import com.cysaria.health.common.mvp.model.net.observer.DoctorObserver;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.network.model.VersionCheckResult;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.mvp.model.SplashModel;
import com.cysaria.health.doctor.view.AccountView;
import com.cysaria.health.doctor.retrofit.response.AdvertiseResponse;

public class SplashPresenter extends BasePresenter {

    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    protected SplashModel newModel() {
        return new SplashModel();
    }

    /**
     * Only a successful result reaches the view, because errors are left to ResultObserver's own
     * handling.
     */
    public void checkVersion() {
        if (isNetworkAvailable()) {
            ((SplashModel) model).getVersion(new ResultObserver<VersionCheckResult>() {
                @Override
                public void onResultNext(VersionCheckResult result) {
                    super.onResultNext(result);
                    ((AccountView) view).onVersionChecked(result);
                }
            });
        } else {
            ((AccountView) view).showError();
        }
    }

    /**
     * The countdown starts at 5. Each tick goes to showCountDown, and the final action calls
     * openNextScreen.
     */
    public void startCountdown() {
        ((SplashModel) model).startCountdown(5, new ActionCallback() {
            @Override
            public void onActionCode(int totalSecond) {
                ((AccountView) view).showCountDown(totalSecond);
            }

            @Override
            public void onAction() {
                ((AccountView) view).openNextScreen();
            }
        });
    }

    public void autoLogin() {
        Doctor doctor = App.getInstance().getDoctor();
        // A missing doctor, or one with no phone, is reported as logged out without a network
        // check.
        if (doctor == null) {
            ((AccountView) view).setLoggedIn(false);
        } else {
            if (TextUtils.isEmpty(doctor.getPhone())) {
                ((AccountView) view).setLoggedIn(false);
            } else {
                if (isNetworkAvailable()) {
                    loginWithRetry(doctor);
                } else {
                    ((AccountView) view).showError();
                }
            }
        }
    }

    // Each login step is retried until the third attempt fails.
    private void loginWithRetry(Doctor doctor) {
        final String phone = doctor.getPhone();
        final String password = doctor.getPassword();
        // An empty password also ends in setLoggedIn(false).
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password)) {
            ((SplashModel) model).login(phone, password, 1, new DoctorObserver() {
                // The observer passes itself to loginChat and to every retry, so one instance
                // carries the attempt count through both steps.
                @Override
                public void onDoctorNext(Doctor d) {
                    super.onDoctorNext(d);
                    ((SplashModel) model).loginChat(d, this, 1);
                }

                @Override
                public void onDoctorError(Throwable t, int retry) {
                    super.onDoctorError(t, retry);
                    // When no view is attached, the null check skips both the view update and any
                    // further retry.
                    if (view == null)
                        return;
                    // Attempts are numbered from 1, so failures at 1 and 2 resend as 2 and 3, and
                    // a failure at 3 ends in setLoggedIn(false).
                    if (retry >= 3) {
                        ((AccountView) view).setLoggedIn(false);
                    } else {
                        ((SplashModel) model).login(phone, password, retry + 1, this);
                    }
                }

                @Override
                public void onDoctorResult(Doctor d) {
                    if (view == null)
                        return;
                    ((AccountView) view).setLoggedIn(true);
                }

                @Override
                public void onDoctorErrorWithDoctor(Throwable t, Doctor d, int retry) {
                    if (view == null)
                        return;
                    // Chat login reuses the doctor from the login step and counts its attempts the
                    // same way.
                    if (retry >= 3) {
                        ((AccountView) view).setLoggedIn(false);
                    } else {
                        ((SplashModel) model).loginChat(d, this, retry + 1);
                    }
                }
            });
        } else {
            ((AccountView) view).setLoggedIn(false);
        }
    }

    public void showSplashAd() {
        ((SplashModel) model).loadSplashPic(new ResultObserver<AdvertiseResponse>() {
            @Override
            public void onResultNext(AdvertiseResponse response) {
                super.onResultNext(response);
                AdvertisePage page = response.getStart();
                // A missing page or an empty image list leaves the splash without an ad and shows
                // no error. Otherwise only the first entry's image URL is shown.
                if (page == null || page.getUnderly() == null || page.getUnderly().size() <= 0) {
                    return;
                }

                String message = page.getUnderly().get(0).getImgURL();
                assert view != null;
                ((AccountView) view).showAdImage(message);
            }
        });
    }
}
