/*
 * Loads the user's wallet balance and deal records through WalletModel for a UserWalletView.
 * Neither load checks the network. A balance failure is shown as a toast on the hosting
 * UserWalletActivity, while a missing or failed record list switches the view to its no-records
 * state.
 */
package com.cysaria.health.doctor.presenter2;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.doctor.entity.UserWallet;
import com.cysaria.health.doctor.mvp.model.WalletModel;
import com.cysaria.health.doctor.mvp.view.UserWalletView;
import com.cysaria.health.doctor.ui.activity.UserWalletActivity;
import com.cysaria.ksoap.client.health.entity.CaseListResult;

public class WalletPresenter extends BasePresenter {
    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    protected WalletModel newModel() {
        return new WalletModel();
    }

    /**
     * A successful balance goes to showWallet. Failure is not sent to the view interface but shown
     * as a toast.
     */
    public void loadWallet() {
        ((WalletModel) model).getUserWallet(new ResultObserver<UserWallet>() {
            @Override
            public void onResultNext(UserWallet userWallet) {
                super.onResultNext(userWallet);
                ((UserWalletView) WalletPresenter.this.view).showWallet(userWallet);
            }

            @Override
            public void onResultError(Throwable e) {
                super.onResultError(e);
                // The cast requires the view to be a UserWalletActivity, which serves as the
                // toast's context; the toast carries a fixed message.
                ToastUtils.showToast((UserWalletActivity) WalletPresenter.this.view, "获取余额失败");
            }
        });
    }

    public void loadDealRecords() {
        ((WalletModel) model).loadDealRecord(new ResultObserver<CaseListResult>() {
            @Override
            public void onResultNext(CaseListResult dealRecordResult) {
                super.onResultNext(dealRecordResult);
                // A null result is treated like an error. Both show the no-records state, so the
                // view never receives a null result through showPayResult.
                if (dealRecordResult != null) {
                    ((UserWalletView) WalletPresenter.this.view).showPayResult(dealRecordResult);
                } else {
                    ((UserWalletView) WalletPresenter.this.view).showNoDealRecords();
                }
            }

            @Override
            public void onResultError(Throwable e) {
                super.onResultError(e);
                ((UserWalletView) WalletPresenter.this.view).showNoDealRecords();
            }
        });
    }
}
