package com.cysaria.health.doctor.view;

import com.cysaria.health.common.network.model.VersionCheckResult;
import com.cysaria.health.common.presenter.BaseView;

/**
 * Account screen with an int progress setter and a single enable switch.
 */
public interface AccountView extends BaseView {

    void showCountDown(int progress);

    void showDetail(VersionCheckResult vcr);

    void showMessage(String msg);

    void setEnabled(boolean b);

    void showLoading();
}
