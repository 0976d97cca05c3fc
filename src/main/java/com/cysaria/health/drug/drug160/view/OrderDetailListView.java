/*
 * Receives one order detail to display, with a separate call that ends the loading state.
 */
package com.cysaria.health.drug.drug160.view;

import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.drug.drug160.entity.drug.DrugOrderDetail;

public interface OrderDetailListView extends BaseView {
    void showOrderDetail(DrugOrderDetail detail);
    void hideLoading();
}
