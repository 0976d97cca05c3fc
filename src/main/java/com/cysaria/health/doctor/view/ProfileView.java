package com.cysaria.health.doctor.view;

import com.cysaria.health.common.callback.CancelListener;
import com.cysaria.health.common.presenter.BaseView;

/**
 * Also a CancelListener. The getters read the old, new and confirm passwords, and
 * onPasswordChanged or showUpdateFailure reports the outcome.
 */
public interface ProfileView extends BaseView, CancelListener {

    void onPasswordChanged();

    void setUpdateEnabled(boolean enabled);

    String getOldPassword();

    String getNewPassword();

    String getConfirmPassword();

    void showUpdateFailure();

    void showPasswordEmpty();

    void showPasswordMismatch();

    void showOldPasswordError();

    void showPasswordHasSpace();

    void showProgress();

    void hideProgress();
}
