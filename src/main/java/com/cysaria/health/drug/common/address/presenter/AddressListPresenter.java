/*
 * Drives an address list view through AddressQueryModel: loadAddresses fetches the list with the
 * selected address first, and selectAddress checks one address on the server. Both check network
 * availability first and fall back to showError. Results come back on the main thread and are
 * passed to AddressListCallback.
 */
package com.cysaria.health.drug.common.address.presenter;

import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.drug.common.address.model.AddressQueryModel;
import com.cysaria.health.drug.common.mvp.view.AddressListCallback;
import com.cysaria.health.drug.common.entity.DeliveryAddress;

import java.util.List;

public class AddressListPresenter extends BasePresenter {
    @Override
    protected BaseModel createModel() {
        return createQueryModel();
    }

    protected AddressQueryModel createQueryModel() {
        return new AddressQueryModel();
    }

    /**
     * selectedId is forwarded to the model, which marks the matching address default and moves it
     * to the top.
     */
    public void loadAddresses(String selectedId) {
        if (isNetworkAvailable()) {
            ((AddressQueryModel) model).loadAddresses(selectedId, new ListObserver<DeliveryAddress>() {
                // AddressQueryModel's list observer calls only onListNext, onListComplete and
                // onListError, so this handler is left empty.
                @Override
                public void onProgressUpdate(int current, int total) {

                }

                // A non-empty list arrives here with the default address first.
                @Override
                public void onListNext(List<DeliveryAddress> addresses) {
                    super.onListNext(addresses);
                    ((AddressListCallback) view).showAddresses(addresses);
                }

                // Reached when the server returns no addresses; the parent handler is not called
                // here.
                @Override
                public void onListComplete() {
                    ((AddressListCallback) view).hideLoading();
                }

                @Override
                public void onListError(Throwable throwable) {
                    super.onListError(throwable);
                    ((AddressListCallback) view).showLoadError();
                }
            });
        } else {
            ((AddressListCallback) view).showError();
        }
    }

    /**
     * position is captured as final so the callback can tell the view which row the result applies
     * to after the asynchronous query.
     */
    public void selectAddress(final DeliveryAddress address, final int position) {
        if (isNetworkAvailable()) {
            ((AddressListCallback) view).showLoadingIndicator();
            ((AddressQueryModel) model).queryAddress(address, new ResultObserver<DeliveryAddress>() {
                // On success the model hands back the same address object that was passed in, and
                // the view receives it together with the original position.
                @Override
                public void onResultNext(DeliveryAddress queryAddress) {
                    super.onResultNext(queryAddress);
                    ((AddressListCallback) view).hideLoadingIndicator();
                    ((AddressListCallback) view).onAddressRemoved(queryAddress, position);
                }

                // Reached for an exception from the call or for the ":Failure" sentinel, both
                // reported as onDeleteAddressFailure.
                @Override
                public void onResultError(Throwable throwable) {
                    super.onResultError(throwable);
                    ((AddressListCallback) view).hideLoadingIndicator();
                    ((AddressListCallback) view).onDeleteAddressFailure();
                }
            });
        } else {
            ((AddressListCallback) view).showError();
        }
    }
}
