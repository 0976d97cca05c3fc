package com.cysaria.health.drug.drug160.view;

import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.drug.common.entity.DeliveryAddress;
import com.cysaria.health.drug.drug160.entity.drug.DrugOrderDetail;
import com.cysaria.health.drug.drug160.entity.transport.DrugExpress;

/**
 * Order detail screen contract. Address, order detail and express info are pushed in separate
 * calls, along with empty, success and error states.
 */
public interface OrderDetailView extends BaseView {
    void showAddress(DeliveryAddress address);
    void showOrderDetail(DrugOrderDetail detail);
    void showExpress(DrugExpress express);
    void hideLoading();
    void showEmpty();
    void showSuccess();
    void showError();
}
