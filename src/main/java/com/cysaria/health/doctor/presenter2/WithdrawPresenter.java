/*
 * Loads withdrawal information and submits withdrawals through WithdrawModel for a WithdrawView.
 * Each request is wrapped in showProgress and hideProgress, with hideProgress running before the
 * outcome is shown. A withdrawal is sent only when the amount read from the view is at least 100;
 * smaller amounts only produce a toast.
 */
package com.cysaria.health.doctor.presenter2;

import com.cysaria.health.common.entity.WSResult;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.doctor.entity.WithdrawInfo;
import com.cysaria.health.doctor.mvp.model.WithdrawModel;
import com.cysaria.health.doctor.view.WithdrawView;

public class WithdrawPresenter extends BasePresenter {
    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    protected WithdrawModel newModel() {
        return new WithdrawModel();
    }

    public void loadWithdrawInfo() {
        ((WithdrawView) view).showProgress();
        ((WithdrawModel) model).initData(new ResultObserver<WithdrawInfo>() {
            @Override
            public void onResultNext(WithdrawInfo withdrawInfo) {
                super.onResultNext(withdrawInfo);
                ((WithdrawView) WithdrawPresenter.this.view).hideProgress();
                // A null WithdrawInfo counts as a load failure and calls showLoadError, the same
                // call the error path makes.
                if (withdrawInfo == null) {
                    ((WithdrawView) WithdrawPresenter.this.view).showLoadError();
                } else {
                    ((WithdrawView) WithdrawPresenter.this.view).showWithdrawInfo(withdrawInfo);
                }
            }

            @Override
            public void onResultError(Throwable e) {
                super.onResultError(e);
                ((WithdrawView) WithdrawPresenter.this.view).hideProgress();
                ((WithdrawView) WithdrawPresenter.this.view).showLoadError();
            }
        });
    }

    public void withdraw(String password) {
        // The amount is read from the view as an int when withdraw is called, and the password is
        // passed through unchanged.
        int count = ((WithdrawView) view).getWithdrawCount();
        int minCount = 100;
        // Amounts below the minimum of 100 stop here with a toast, with no progress indicator and
        // no request. For example, 99 is rejected and 100 is sent.
        if (count < minCount) {
            ToastUtils.showMessage("提现金额异常");
        } else {
            ((WithdrawView) view).showProgress();
            ((WithdrawModel) model).withdraw(count, password, new ResultObserver<WSResult>() {
                @Override
                public void onResultNext(WSResult wsResult) {
                    // On success, the result's extra field is handed to onWithdrawSuccess.
                    super.onResultNext(wsResult);
                    ((WithdrawView) WithdrawPresenter.this.view).hideProgress();
                    ((WithdrawView) WithdrawPresenter.this.view).onWithdrawSuccess(wsResult.getExtra());
                }

                @Override
                public void onResultError(Throwable e) {
                    super.onResultError(e);
                    ((WithdrawView) WithdrawPresenter.this.view).hideProgress();
                    ((WithdrawView) WithdrawPresenter.this.view).onWithdrawFailure();
                }
            });
        }
    }
}
