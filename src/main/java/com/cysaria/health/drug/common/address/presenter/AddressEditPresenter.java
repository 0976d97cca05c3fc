/*
 * Connects an address editing view to AddressUpdateModel for saving and deleting. Each action
 * first checks network availability; without it the view only gets showError. With network it
 * shows a loading indicator and calls the model. On either result it hides the indicator before
 * reporting success or failure through AddressCallback.
 */
package com.cysaria.health.drug.common.address.presenter;

import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.drug.common.address.model.AddressUpdateModel;
import com.cysaria.health.drug.common.mvp.view.AddressCallback;
import com.cysaria.health.drug.common.entity.DeliveryAddress;

public class AddressEditPresenter extends BasePresenter {
    /**
     * Delegates to createUpdateModel so a subclass can supply a different AddressUpdateModel; the
     * casts in saveAddress and deleteAddress require the model to be one.
     */
    @Override
    protected BaseModel createModel() {
        return createUpdateModel();
    }

    protected AddressUpdateModel createUpdateModel() {
        return new AddressUpdateModel();
    }

    /**
     * The view must implement AddressCallback, since every branch casts it.
     */
    public void saveAddress(DeliveryAddress address) {
        if (isNetworkAvailable()) {
            ((AddressCallback) view).showLoadingIndicator();
            ((AddressUpdateModel) model).saveAddress(address, new ResultObserver<DeliveryAddress>() {
                // The parent ResultObserver handler runs first, then the indicator is hidden
                // before onAddressAdded receives the address with its server ID.
                @Override
                public void onResultNext(DeliveryAddress address) {
                    super.onResultNext(address);
                    ((AddressCallback) view).hideLoadingIndicator();
                    ((AddressCallback) view).onAddressAdded(address);
                }

                @Override
                public void onResultError(Throwable throwable) {
                    // Covers both an exception from the call and the ":Failure" sentinel from the
                    // model.
                    super.onResultError(throwable);
                    ((AddressCallback) view).hideLoadingIndicator();
                    ((AddressCallback) view).onAddAddressFailure();
                }
            });
        } else {
            ((AddressCallback) view).showError();
        }
    }

    public void deleteAddress(DeliveryAddress address) {
        if (isNetworkAvailable()) {
            ((AddressCallback) view).showLoadingIndicator();
            ((AddressUpdateModel) model).deleteAddress(address, new VoidObserver() {
                // A successful delete is reported through onAddressSaved, and a failed one through
                // onUpdateAddressFailure.
                @Override
                public void onVoidNext() {
                    super.onVoidNext();
                    ((AddressCallback) view).hideLoadingIndicator();
                    ((AddressCallback) view).onAddressSaved();
                }

                @Override
                public void onVoidError(Throwable throwable) {
                    // throwable is null when the server answered without success, and the
                    // exception itself when the call failed.
                    super.onVoidError(throwable);
                    ((AddressCallback) view).hideLoadingIndicator();
                    ((AddressCallback) view).onUpdateAddressFailure();
                }
            });
        } else {
            ((AddressCallback) view).showError();
        }
    }
}
