/*
 * Callbacks for an address and booking screen: they deliver the default delivery address, or a
 * booked order's serial string, or a booking failure.
 */
package com.cysaria.health.drug.drug160.view;

import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.drug.common.entity.DeliveryAddress;

public interface DeliveryAddressView extends BaseView {
    void showDefaultAddress(DeliveryAddress address);
    void onBookSuccess(String orderSn);
    void onBookFailure();
}
