/*
 * Fetches one deal record detail by status and id and shows it in a DealRecordDetailView. The
 * progress indicator is turned on before the model call, and each outcome turns it off before
 * showing the record or an error.
 */
package com.cysaria.health.doctor.presenter2;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.doctor.entity.DealRecordDetail;
import com.cysaria.health.doctor.mvp.model.DealRecordDetailModel;
import com.cysaria.health.doctor.view.DealRecordDetailView;

public class DealRecordDetailPresenter extends BasePresenter {

    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    protected DealRecordDetailModel newModel() {
        return new DealRecordDetailModel();
    }

    /**
     * No network check is made here, so the request is always handed to the model. Whether success
     * or error follows, hideProgress runs before the view is updated, so the indicator clears once
     * the model reports either outcome.
     */
    public void loadDealRecordDetail(String detailStatus, String dealId) {
        ((DealRecordDetailView) view).showProgress();
        ((DealRecordDetailModel) model).fetchDealDetail(detailStatus, dealId, new ResultObserver<DealRecordDetail>() {
            @Override
            public void onResultNext(DealRecordDetail dealRecordDetail) {
                super.onResultNext(dealRecordDetail);
                ((DealRecordDetailView) DealRecordDetailPresenter.this.view).hideProgress();
                ((DealRecordDetailView) DealRecordDetailPresenter.this.view).showDealRecord(dealRecordDetail);
            }

            @Override
            public void onResultError(Throwable e) {
                super.onResultError(e);
                ((DealRecordDetailView) DealRecordDetailPresenter.this.view).hideProgress();
                ((DealRecordDetailView) DealRecordDetailPresenter.this.view).showError();
            }
        });
    }
}
