/*
 * Callbacks for a product list screen: loaded coupons or a coupon load failure, with dismissal
 * from DismissListener.
 */
package com.cysaria.health.drug.drug160.view;

import com.cysaria.health.common.callback.DismissListener;
import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.ksoap.client.health.entity.Coupon;

import java.util.List;

public interface ProductListView extends BaseView, DismissListener {
    void onCouponsLoaded(List<Coupon> coupons);
    void onCouponsLoadFailed();
}
