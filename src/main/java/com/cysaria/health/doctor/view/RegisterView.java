/*
 * Contract that a registration screen implements, so the registration logic can read the phone,
 * password and code fields and report each check and the request's outcome back; it also takes on
 * BaseView and CancelListener.
 */
package com.cysaria.health.doctor.view;

import com.cysaria.health.common.callback.CancelListener;
import com.cysaria.health.common.entity.user.Doctor;
import com.cysaria.health.common.presenter.BaseView;

/**
 * The registration form: the getters read the fields, the rest show the outcome of each check
 * and of the request.
 */
public interface RegisterView extends BaseView, CancelListener {

    String getPhone();

    String getPassword();

    String getVerificationCode();

    /**
     * Receives the Doctor returned by a successful registration.
     */
    void onRegisterSuccess(Doctor doctor);

    void setRegisterEnabled(boolean enabled);

    void setRequestCodeEnabled(boolean enabled);

    void showRegisterFailure();

    void showAccountRepeated();

    /**
     * Receives the number of seconds to show for the code-request countdown.
     */
    void showCountdown(int seconds);

    void showPhoneFormatError();

    void showPhoneEmpty();

    void showPasswordEmpty();

    void showVerifyPhoneHint();

    void resetRequestCodeText();

    void showPasswordTooShort();

    void showLoading();

    void hideLoading();
}
