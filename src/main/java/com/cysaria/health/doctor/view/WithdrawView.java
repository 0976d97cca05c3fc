/*
 * Withdrawal screen: the presenter reads a count from getWithdrawCount, shows WithdrawInfo, and
 * reports success with a fee string or failure.
 */
package com.cysaria.health.doctor.view;

import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.doctor.entity.WithdrawInfo;

public interface WithdrawView extends BaseView {

    void showWithdrawInfo(WithdrawInfo withdrawInfo);

    void onWithdrawSuccess(String fee);

    void showLoadError();

    int getWithdrawCount();

    void onWithdrawFailure();

    void showProgress();

    void hideProgress();
}
