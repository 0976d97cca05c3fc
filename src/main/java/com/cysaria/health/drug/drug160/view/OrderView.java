package com.cysaria.health.drug.drug160.view;

import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.drug.common.entity.DeliveryAddress;
import com.cysaria.health.drug.drug160.entity.drug.DrugOrderDetail;
import com.cysaria.health.drug.drug160.entity.transport.DrugExpress;

/**
 * Same content callbacks as OrderDetailView, plus refresh and load-more indicators via hideRefresh
 * and showLoadingMore.
 */
public interface OrderView extends BaseView {
    void showAddress(DeliveryAddress address);
    void showOrderDetail(DrugOrderDetail detail);
    void showExpress(DrugExpress express);
    void hideRefresh();
    void hideLoading();
    void showEmpty();
    void showError();
    void showSuccess();
    void showLoadingMore();
}
