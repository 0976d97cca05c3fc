/*
 * Login screen that is also a CancelListener: the presenter reads phone and password through the
 * getters, reports empty or badly formatted input through the show methods, and ends with
 * onLoginSuccess, showLoginFailure or showError.
 */
package com.cysaria.health.doctor.view;

import com.cysaria.health.common.callback.CancelListener;
import com.cysaria.health.common.entity.user.Doctor;
import com.cysaria.health.common.network.model.VersionCheckResult;
import com.cysaria.health.common.presenter.BaseView;

public interface DoctorLoginView extends BaseView, CancelListener {

    void onLoginSuccess(Doctor doctor);

    void showError(Throwable throwable);

    void openUpdateIfNewer(VersionCheckResult result);

    void setLoginEnabled(boolean enabled);

    String getPhone();

    String getPassword();

    void showPhoneFormatError();

    void showLoginFailure();

    void showPhoneEmpty();

    void showPasswordEmpty();
}
