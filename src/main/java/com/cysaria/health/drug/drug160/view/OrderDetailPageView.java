/*
 * Callbacks for a paged order list: each success brings one page of orders together with its page
 * number and a total, or else a load error is reported, with dismissal from DismissListener.
 */
package com.cysaria.health.drug.drug160.view;

import com.cysaria.health.common.callback.DismissListener;
import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.drug.drug160.entity.drug.DrugOrderDetail;

import java.util.List;

public interface OrderDetailPageView extends BaseView, DismissListener {
    void showOrders(List<DrugOrderDetail> orders, int page, int total);
    void showLoadError();
}
