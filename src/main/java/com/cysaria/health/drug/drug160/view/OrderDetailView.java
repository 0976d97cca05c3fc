/*
 * Callbacks for order confirmation, one method per outcome: the delivery address to show, the
 * created order's detail, loaded express options, whether medications are available, and separate
 * failures for express loading and for order creation.
 */
package com.cysaria.health.drug.drug160.view;

import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.drug.common.entity.DeliveryAddress;
import com.cysaria.health.drug.drug160.entity.drug.DrugOrderDetail;
import com.cysaria.health.drug.drug160.entity.transport.DrugExpress;

public interface OrderDetailView extends BaseView {
    void showDeliveryAddress(DeliveryAddress address);
    void onOrderCreated(DrugOrderDetail detail);
    void onDrugExpressLoaded(DrugExpress express);
    void onMedicationsAvailable();
    void onMedicationsUnavailable();
    void onDrugExpressLoadFailed();
    void onOrderCreateFailed();
}
