package com.cysaria.health.doctor.view;

import com.cysaria.health.common.network.model.VersionCheckResult;
import com.cysaria.health.common.presenter.BaseView;

/**
 * Splash screen: the countdown, the version check, the advertisement image, the login state and
 * the move to the next screen.
 */
public interface AccountView extends BaseView {

    void showCountDown(int progress);

    void onVersionChecked(VersionCheckResult vcr);

    void showAdImage(String url);

    void setLoggedIn(boolean b);

    void openNextScreen();
}
