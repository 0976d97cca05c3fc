/*
 * Signs a doctor in with the phone and password read from a DoctorLoginView, then connects instant
 * messaging; it also checks for a newer app version. bindAccount validates the inputs, locks the
 * form and shows loading, then requestBind runs login followed by connectIm. Both steps share one
 * observer that retries them. The form is unlocked and loading hidden once IM connects, or once
 * either step fails its third attempt.
 */
package com.cysaria.health.doctor.presenter2;

import android.text.TextUtils;

import com.cysaria.health.common.entity.user.Doctor;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.DoctorObserver;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.network.model.VersionCheckResult;
import com.cysaria.health.doctor.presenter.DoctorLoginPresenter;
import com.cysaria.health.doctor.view.DoctorLoginView;

public class UserBindPresenter extends BasePresenter {

    @Override
    protected BaseModel createModel() {
        return createDoctorLoginPresenter();
    }

    protected DoctorLoginPresenter createDoctorLoginPresenter() {
        return new DoctorLoginPresenter();
    }

    /**
     * Only the success callback is overridden, so a failed version check makes no view call here.
     */
    public void checkVersion() {
        ((DoctorLoginPresenter) model).getLastVersion(new ResultObserver<VersionCheckResult>(){
            @Override
            public void onResultNext(VersionCheckResult result) {
                super.onResultNext(result);
                ((DoctorLoginView) UserBindPresenter.this.view).openUpdateIfNewer(result);
            }
        });
    }

    public void bindAccount() {
        String phone = ((DoctorLoginView) view).getPhone();
        String code = ((DoctorLoginView) view).getPassword();

        // Validation stops early. Offline, a network error is shown; otherwise, because of the &&,
        // an empty or malformed phone stops the check before the password is examined.
        if (validateInputs(phone, code)){
            showSubmitting();
            requestBind(phone, code);
        }
    }

    // Login and IM connection are each retried until the third attempt fails.
    private void requestBind(String phone, String code) {
        ((DoctorLoginPresenter) model).login(phone, code, 1, new DoctorObserver() {
            @Override
            public void onDoctorNext(Doctor doctor) {
                super.onDoctorNext(doctor);
                ((DoctorLoginPresenter) UserBindPresenter.this.model).connectIm(doctor, this, 1);
            }

            @Override
            public void onDoctorError(Throwable e, int attempt) {
                super.onDoctorError(e, attempt);
                // At attempt 1 or 2 the login is retried; at attempt 3 the chain stops and the
                // form is unlocked.
                if (attempt >= 3) {
                    UserBindPresenter.this.hideSubmitting();
                    // A null error falls back to the generic showLoginFailure message.
                    if (e != null) {
                        ((DoctorLoginView) UserBindPresenter.this.view).showError(e);
                    } else {
                        ((DoctorLoginView) UserBindPresenter.this.view).showLoginFailure();
                    }
                } else {
                    ((DoctorLoginPresenter) UserBindPresenter.this.model).login(phone, code, attempt + 1, this);
                }
            }

            @Override
            public void onDoctorResult(Doctor myself) {
                // This is the only success exit: the form is unlocked and the view receives the
                // doctor.
                UserBindPresenter.this.hideSubmitting();
                ((DoctorLoginView) UserBindPresenter.this.view).onLoginSuccess(myself);
            }

            @Override
            public void onDoctorErrorWithDoctor(Throwable t, Doctor doctor, int attempt) {
                // IM retries follow the same rule as login: retry at attempts 1 and 2, and give up
                // with the error at 3.
                if (attempt >= 3) {
                    UserBindPresenter.this.hideSubmitting();
                    ((DoctorLoginView) UserBindPresenter.this.view).showError(t);
                } else {
                    ((DoctorLoginPresenter) UserBindPresenter.this.model).connectIm(doctor, this, attempt + 1);
                }
            }
        });
    }

    /**
     * The login control is disabled before loading is shown, so a second submit cannot start
     * another chain while one is running; onCancel is also called on the view.
     */
    private void showSubmitting() {
        ((DoctorLoginView) view).setLoginEnabled(false);
        ((DoctorLoginView) view).onCancel();
        ((DoctorLoginView) view).showLoading();
    }

    private void hideSubmitting() {
        // Unlike the other view calls in this class, this one checks view for null first; it runs
        // from the login and IM callbacks.
        if (view != null) {
            ((DoctorLoginView) view).setLoginEnabled(true);
            ((DoctorLoginView) view).hideLoading();
        }
    }

    private boolean validateInputs(String phone, String code) {
        boolean result = false;

        if (!isNetworkAvailable()) {
            ((DoctorLoginView) view).showError();
        } else {
            result = validatePhone(phone) && validateCode(code);
        }

        return result;
    }

    private boolean validatePhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ((DoctorLoginView) view).showPhoneEmpty();
        } else if (!phone.matches("^1\\d{10}$")) {
            ((DoctorLoginView) view).showPhoneFormatError();
        } else {
            return true;
        }
        return false;
    }

    private boolean validateCode(String code) {
        // Only emptiness is checked, so any non-empty password passes.
        if (TextUtils.isEmpty(code)) {
            ((DoctorLoginView) view).showPasswordEmpty();
            return false;
        }

        return true;
    }
}
