package com.cysaria.health.doctor.view;

import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.common.widget.pickerview.laboratory.Laboratory;
import com.cysaria.health.doctor.entity.UserWallet;

/**
 * Wallet screen. refreshWallet and hideProgress let callers request fresh data and end a progress
 * display.
 */
public interface WalletView extends BaseView {
    void showPayment();

    void showRecharge();

    void showLaboratory(Laboratory lab);

    void showMessage(String msg);

    void showWallet(UserWallet wallet);

    void showLoading();

    void refreshWallet();

    void hideProgress();
}
