/*
 * Drives an order screen on an OrderView: a stock check for chosen medications, transport options,
 * the default delivery address and order submission. createModel delegates to buildModel, so the
 * model field is the model package's DrugOrderPresenter, named in full wherever it is cast. The
 * four public methods send independent requests, each with its own observer. Only
 * submitMedications and submitOrder show a loading state, and each uses a different pair of view
 * methods.
 */
package com.cysaria.health.drug.drug160.presenter;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.drug.common.entity.DeliveryAddress;
import com.cysaria.health.drug.common.entity.Medication;
import com.cysaria.health.drug.drug160.entity.transport.DrugExpress;
import com.cysaria.health.drug.drug160.view.OrderView;
import com.cysaria.health.drug.drug160.retrofit.response.DrugOrderDetailResponse;
import com.cysaria.ksoap.client.health.entity.Coupon;

import java.util.List;

public class OrderPresenter extends BasePresenter {
    @Override
    protected BaseModel createModel() {
        return buildModel();
    }

    protected com.cysaria.health.drug.drug160.model.DrugOrderPresenter buildModel() {
        return new com.cysaria.health.drug.drug160.model.DrugOrderPresenter();
    }

    /**
     * The view's showEmptyLoading is called before the network check. For that reason the offline
     * branch also calls hideEmptyLoading before showError, and every exit path pairs the two calls.
     */
    public void submitMedications(List<Medication> medications) {
        ((OrderView) view).showEmptyLoading();
        if (isNetworkAvailable()) {
            ((com.cysaria.health.drug.drug160.model.DrugOrderPresenter) model).checkStock(medications, new VoidObserver() {
                // The stock check passed, so the empty-loading state is cleared before
                // onMedicationsLoaded runs.
                @Override
                public void onVoidNext() {
                    super.onVoidNext();
                    ((OrderView) OrderPresenter.this.view).hideEmptyLoading();
                    ((OrderView) OrderPresenter.this.view).onMedicationsLoaded();
                }

                // A failed check is reported as medications being unavailable, not as a network
                // problem. Offline is the only path to showError here.
                @Override
                public void onVoidError(Throwable e) {
                    super.onVoidError(e);
                    ((OrderView) OrderPresenter.this.view).hideEmptyLoading();
                    ((OrderView) OrderPresenter.this.view).onMedicationsUnavailable();
                }
            });
        } else {
            ((OrderView) view).hideEmptyLoading();
            ((OrderView) view).showError();
        }
    }

    /**
     * Offline, only showError runs. Online, no loading state is shown. The DrugExpress result goes
     * to onTransportLoaded, and an error goes to onTransportFailed after the base observer.
     */
    public void loadDrugExpress() {
        if (isNetworkAvailable()) {
            ((com.cysaria.health.drug.drug160.model.DrugOrderPresenter) model).getDrugExpress(new ResultObserver<DrugExpress>() {
                @Override
                public void onResultNext(DrugExpress data) {
                    super.onResultNext(data);
                    ((OrderView) OrderPresenter.this.view).onTransportLoaded(data);
                }

                @Override
                public void onResultError(Throwable e) {
                    super.onResultError(e);
                    ((OrderView) OrderPresenter.this.view).onTransportFailed();
                }

                @Override
                public void onResultComplete() {
                    ((OrderView) OrderPresenter.this.view).onTransportFailed();
                }
            });
        } else {
            ((OrderView) view).showError();
        }
    }

    /**
     * No network check and no loading state here, so the request is always sent. A returned
     * address goes to onDeliveryAddressSelected. An error stops at the base observer, so the view
     * is never told and keeps whatever address it already shows.
     */
    public void loadDefaultAddress() {
        ((com.cysaria.health.drug.drug160.model.DrugOrderPresenter) model).requestDefaultDeliveryAddress(new ResultObserver<DeliveryAddress>() {
            @Override
            public void onResultNext(DeliveryAddress address) {
                super.onResultNext(address);
                ((OrderView) OrderPresenter.this.view).onDeliveryAddressSelected(address);
            }

            @Override
            public void onResultError(Throwable e) {
                super.onResultError(e);
            }
        });
    }

    /**
     * Offline, only showError runs. Online, showLoading runs first, then medications, address and
     * coupon pass unchanged to the model's submitOrder.
     */
    public void submitOrder(
            List<Medication> medications,
            DeliveryAddress deliveryAddress,
            Coupon coupon) {
        if (isNetworkAvailable()) {
            ((OrderView) view).showLoading();
            ((com.cysaria.health.drug.drug160.model.DrugOrderPresenter) model).submitOrder(medications, deliveryAddress, coupon, new ResultObserver<DrugOrderDetailResponse>() {
                @Override
                public void onResultNext(DrugOrderDetailResponse drugOrderDetailResponse) {
                    super.onResultNext(drugOrderDetailResponse);
                    ((OrderView) OrderPresenter.this.view).hideLoading();
                    // A successful call can still fail the order. A response with data goes to
                    // onOrderCreated(data), while a response whose getData() is null goes to
                    // onOrderCreateFailed, just like a thrown error.
                    if (drugOrderDetailResponse.getData() != null) {
                        ((OrderView) OrderPresenter.this.view).onOrderCreated(drugOrderDetailResponse.getData());
                    } else {
                        ((OrderView) OrderPresenter.this.view).onOrderCreateFailed();
                    }
                }

                @Override
                public void onResultError(Throwable e) {
                    super.onResultError(e);
                    ((OrderView) OrderPresenter.this.view).hideLoading();
                    ((OrderView) OrderPresenter.this.view).onOrderCreateFailed();
                }

                // When completion follows a delivered response, hideLoading runs a second time, so
                // the view must accept repeated calls.
                @Override
                public void onResultComplete() {
                    ((OrderView) OrderPresenter.this.view).hideLoading();
                }
            });
        } else {
            ((OrderView) view).showError();
        }
    }
}
