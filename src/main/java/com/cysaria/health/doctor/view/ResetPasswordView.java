/*
 * Contract that a reset-password screen implements, so the reset logic can read the phone, new
 * password and code and report each validation failure, the code countdown and the result; it also
 * takes on BaseView and CancelListener.
 */
package com.cysaria.health.doctor.view;

import com.cysaria.health.common.callback.CancelListener;
import com.cysaria.health.common.presenter.BaseView;

/**
 * The reset-password form: the getters read the fields, the rest show the outcome of each check
 * and of the request.
 */
public interface ResetPasswordView extends BaseView, CancelListener {

    String getPhone();

    String getPassword();

    String getCode();

    void onResetSuccess();

    void setEnabled(boolean enabled);

    void setSendCodeEnabled(boolean enabled);

    void showResetFailure();

    void showAccountNotFound();

    void showSubmitFailure();

    void showCountdown(int seconds);

    void showCountdownFinished();

    void showPhoneInvalid();

    void showPhoneEmpty();

    void showPasswordEmpty();

    void showCodeEmpty();

    void showPasswordTooShort();

    void showLoading();

    void hideLoading();
}
