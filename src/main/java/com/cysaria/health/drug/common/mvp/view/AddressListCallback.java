/*
 * View callbacks for a delivery address list: showing loaded addresses or a load error, and
 * reporting an address removed with an int tag or a failed delete.
 */
package com.cysaria.health.drug.common.mvp.view;

import com.cysaria.health.common.callback.DismissListener;
import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.drug.common.entity.DeliveryAddress;

import java.util.List;

public interface AddressListCallback extends BaseView, DismissListener {

    // 显示地址
    void showAddresses(List<DeliveryAddress> deliveryAddressList);

    // 当地址被点击时
    void onAddressRemoved(DeliveryAddress address,int tag);

    // 显示加载失败布局
    void showLoadError();

    //删除地址失败时
    void onDeleteAddressFailure();
}
