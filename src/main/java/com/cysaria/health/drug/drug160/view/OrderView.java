/*
 * Callbacks for the order screen, one method per outcome: a selected delivery address, the created
 * order's detail, loaded transport, medications loaded or unavailable, transport and
 * order-creation failures, and a pair of calls that show and hide the empty-state loading
 * indicator.
 */
package com.cysaria.health.drug.drug160.view;

import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.drug.common.entity.DeliveryAddress;
import com.cysaria.health.drug.drug160.entity.drug.DrugOrderDetail;
import com.cysaria.health.drug.drug160.entity.transport.DrugExpress;

public interface OrderView extends BaseView {
    void onDeliveryAddressSelected(DeliveryAddress address);
    void onOrderCreated(DrugOrderDetail detail);
    void onTransportLoaded(DrugExpress express);
    void showEmptyLoading();
    void hideEmptyLoading();
    void onMedicationsLoaded();
    void onMedicationsUnavailable();
    void onTransportFailed();
    void onOrderCreateFailed();
}
