/*
 * Loads the shipping detail of one order through a model of type DrugOrderTransportPresenter and
 * shows it in a TransportDetailView. The order code reaches the model unchanged. Success shows the
 * detail, an error shows the empty state and completion calls onDismiss2.
 */
package com.cysaria.health.drug.drug160.presenter;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.drug.drug160.entity.transport.DrugOrderTransportDetail;
import com.cysaria.health.drug.drug160.model.DrugOrderTransportPresenter;
import com.cysaria.health.drug.drug160.view.TransportDetailView;

/**
 * 
 * @desc    物流详情页接口
 *
 */
public class DrugTransportPresenter extends BasePresenter {
    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    protected DrugOrderTransportPresenter newModel() {
        return new DrugOrderTransportPresenter();
    }

    /**
     * Offline, the view gets showError and no request is made.
     */
    public void loadTransportDetail(String ORDERCODE) {
        if (isNetworkAvailable()) {
            ((DrugOrderTransportPresenter) model).loadTransportDetail(ORDERCODE, new ResultObserver<DrugOrderTransportDetail>() {
                @Override
                public void onResultNext(DrugOrderTransportDetail drugOrderTransportDetailResponse) {
                    super.onResultNext(drugOrderTransportDetailResponse);
                    ((TransportDetailView) view).showTransportDetail(drugOrderTransportDetailResponse);
                }

                @Override
                public void onResultError(Throwable e) {
                    // A failed load is shown as an empty state rather than as an error message.
                    super.onResultError(e);
                    ((TransportDetailView) view).showEmpty();
                }

                @Override
                public void onResultComplete() {
                    ((TransportDetailView) view).onDismiss2();
                }
            });
        } else {
            ((TransportDetailView) view).showError();
        }
    }
}
