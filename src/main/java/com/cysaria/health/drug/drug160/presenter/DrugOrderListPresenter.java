/*
 * Loads a page of orders filtered by a status tag for an OrderDetailPageView. Its model class
 * shares this class's simple name, so it is written out in full in newModel and in the cast in
 * loadOrderList. The model returns the list and total inside DrugOrderListResponse.Data, which
 * goes to showOrders with the requested page number.
 */
package com.cysaria.health.drug.drug160.presenter;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.drug.drug160.entity.drug.DrugOrderDetail;
import com.cysaria.health.drug.drug160.view.OrderDetailPageView;
import com.cysaria.health.drug.drug160.retrofit.response.DrugOrderListResponse;

/**
 * 
 * @desc    订单列表页接口
 *
 */
public class DrugOrderListPresenter extends BasePresenter {
    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    protected com.cysaria.health.drug.drug160.model.DrugOrderListPresenter newModel() {
        return new com.cysaria.health.drug.drug160.model.DrugOrderListPresenter();
    }

    /**
     * Offline, the view gets showError and the model is not called. Errors go to showLoadError and
     * completion goes to onDismiss2.
     */
    public void loadOrderList(String status_tag, final DrugOrderDetail orderDetail, final int page, final int page_size) {
        if (isNetworkAvailable()) {
            ((com.cysaria.health.drug.drug160.model.DrugOrderListPresenter)model).loadOrderList(status_tag, orderDetail,
                    page, page_size, new ResultObserver<DrugOrderListResponse.Data>() {
                        @Override
                        public void onResultNext(DrugOrderListResponse.Data drugOrderListResponse) {
                            // page is the argument captured by this call, not a value from the
                            // response, so the view receives the page it asked for next to the
                            // list and the total.
                            super.onResultNext(drugOrderListResponse);
                            ((OrderDetailPageView) view).showOrders(drugOrderListResponse.getList(), page,
                                    drugOrderListResponse.getTotal());
                        }

                        @Override
                        public void onResultError(Throwable e) {
                            super.onResultError(e);
                            ((OrderDetailPageView) view).showLoadError();
                        }

                        @Override
                        public void onResultComplete() {
                            ((OrderDetailPageView) view).onDismiss2();
                        }
                    });
        } else {
            ((OrderDetailPageView) view).showError();
        }
    }
}
