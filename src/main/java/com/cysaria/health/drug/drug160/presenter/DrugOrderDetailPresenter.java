/*
 * Loads and updates an order's detail for an OrderDetailListView through a model of type
 * DrugOrderSubmitPresenter. loadOrderDetail shows the result and hides loading after an error or
 * on completion. updateOrderDetail passes an edited detail to the model's submitOrder.
 */
package com.cysaria.health.drug.drug160.presenter;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.drug.drug160.entity.drug.DrugOrderDetail;
import com.cysaria.health.drug.drug160.model.DrugOrderSubmitPresenter;
import com.cysaria.health.drug.drug160.view.OrderDetailListView;

/**
 * 
 * @desc    订单详情页接口
 *
 */
public class DrugOrderDetailPresenter extends BasePresenter {
    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    protected DrugOrderSubmitPresenter newModel() {
        return new DrugOrderSubmitPresenter();
    }

    /**
     * Makes no network check before calling the model.
     */
    public void loadOrderDetail(String orderNo) {
        ((DrugOrderSubmitPresenter) model).loadOrderDetail(orderNo, new ResultObserver<DrugOrderDetail>() {
            @Override
            public void onResultNext(DrugOrderDetail drugOrderDetailResponse) {
                super.onResultNext(drugOrderDetailResponse);
                ((OrderDetailListView) view).showOrderDetail(drugOrderDetailResponse);
            }

            @Override
            public void onResultError(Throwable e) {
                super.onResultError(e);
                ((OrderDetailListView) view).hideLoading();
            }

            @Override
            public void onResultComplete() {
                ((OrderDetailListView) view).hideLoading();
            }
        });
    }

    /**
     * Offline, the call is skipped with no view feedback. Online, submitOrder takes no observer,
     * so no outcome reaches the view from here.
     */
    public void updateOrderDetail(DrugOrderDetail orderDetail) {
        if (isNetworkAvailable()) {
            ((DrugOrderSubmitPresenter) model).submitOrder(orderDetail);
        }
    }
}
