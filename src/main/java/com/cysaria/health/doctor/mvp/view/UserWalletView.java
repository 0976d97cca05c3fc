/*
 * View contract for a wallet screen. A presenter pushes the wallet, a payment result or a
 * no-records state, and shows or hides a refresh indicator around its loads.
 */
package com.cysaria.health.doctor.mvp.view;

import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.doctor.entity.UserWallet;
import com.cysaria.ksoap.client.health.entity.CaseListResult;

/**
 * Pay screen showing a wallet and a payment's CaseListResult.
 */
public interface UserWalletView extends BaseView {

    void showWallet(UserWallet wallet);

    void showPayResult(CaseListResult result);

    void showNoDealRecords();

    void showRefreshing();

    void hideRefreshing();
}
