package com.cysaria.health.doctor.view;

import com.cysaria.health.common.callback.CancelListener;
import com.cysaria.health.common.presenter.BaseView;

/**
 * Also a CancelListener. The getters read the edited values, and showSaved or showSaveFailed
 * reports the outcome.
 */
public interface ProfileView extends BaseView, CancelListener {

    void showOnline();

    void setOnline(boolean b);

    String getName();

    String getAvatar();

    String getIntro();

    void showLoading();

    void applyStatusBar();

    void showSaved();

    void showOldPasswordError();

    void showPasswordHasSpace();

    void showProgress();

    void hideProgress();
}
