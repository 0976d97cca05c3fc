/*
 * Loads the coupons for a goods order through the DrugStock model and passes them to a
 * ProductListView. The model reports through a ListObserver of Coupon, whose list, error and
 * completion callbacks map to onCouponsLoaded, onCouponsLoadFailed and onDismiss2.
 */
package com.cysaria.health.drug.drug160.presenter;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.drug.drug160.model.DrugStock;
import com.cysaria.health.drug.drug160.view.ProductListView;
import com.cysaria.ksoap.client.health.entity.Coupon;
import com.cysaria.ksoap.client.health.entity.GoodsOrderDetail;

import java.util.List;

/**
 * 
 * @desc    商品列表
 *
 */
public class DrugListPresenter extends BasePresenter {

    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    protected DrugStock newModel() {
        return new DrugStock();
    }

    /**
     * Offline, the view only gets showError and the model is not called.
     */
    public void loadCoupons(GoodsOrderDetail detail) {
        if (isNetworkAvailable()) {
            ((DrugStock) model).loadGoodsList(detail, new ListObserver<Coupon>() {
                // Progress updates are ignored.
                @Override
                public void onProgressUpdate(int count, int goods_total) {

                }

                @Override
                public void onListNext(List<Coupon> coupons) {
                    super.onListNext(coupons);
                    ((ProductListView) view).onCouponsLoaded(coupons);
                }

                @Override
                public void onListError(Throwable e) {
                    super.onListError(e);
                    ((ProductListView) view).onCouponsLoadFailed();
                }

                // onDismiss2 comes from completion, separately from the list and error callbacks.
                @Override
                public void onListComplete() {
                    ((ProductListView) view).onDismiss2();
                }
            });
        } else {
            ((ProductListView) view).showError();
        }
    }
}
