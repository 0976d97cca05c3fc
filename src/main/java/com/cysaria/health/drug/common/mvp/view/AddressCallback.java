/*
 * View callbacks reporting success or failure of adding or saving a delivery address; only a
 * successful add passes the address back.
 */
package com.cysaria.health.drug.common.mvp.view;

import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.drug.common.entity.DeliveryAddress;

public interface AddressCallback extends BaseView {
    // 当地址添加成功时
    void onAddressAdded(DeliveryAddress address);
    //当地址添加失败时
    void onAddAddressFailure();
    //当地址被保存时
    void onAddressSaved();
    //当地址保存失败时
    void onUpdateAddressFailure();
}
