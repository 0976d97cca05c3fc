/*
 * Drives order creation through the DrugOrder model and an OrderDetailView. checkMedications
 * checks the chosen medications and loadDrugExpress fetches the DrugExpress data. submitOrder
 * creates the order with the address and coupon, and loadDefaultAddress passes the default
 * DeliveryAddress to showDeliveryAddress. The first three check the network and give the view
 * showError when offline, while loadDefaultAddress calls the model without that check. createModel
 * returns newModel, and every cast of model here assumes a DrugOrder.
 */
package com.cysaria.health.drug.drug160.presenter;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.drug.common.entity.DeliveryAddress;
import com.cysaria.health.drug.common.entity.Medication;
import com.cysaria.health.drug.drug160.entity.transport.DrugExpress;
import com.cysaria.health.drug.drug160.model.DrugOrder;
import com.cysaria.health.drug.drug160.view.OrderDetailView;
import com.cysaria.health.drug.drug160.retrofit.response.DrugOrderDetailResponse;
import com.cysaria.ksoap.client.health.entity.Coupon;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @desc    药品订单创建接口
 *
 */
public class DrugOrderPresenter extends BasePresenter {
    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    protected DrugOrder newModel() {
        return new DrugOrder();
    }

    /**
     * The VoidObserver carries no data. Success maps to onMedicationsAvailable and an error maps
     * to onMedicationsUnavailable; there is no completion handler.
     */
    public void checkMedications(List<Medication> medicationList) {
        if (isNetworkAvailable()) {
            ((DrugOrder) model).loadDrugPrices(medicationList, new VoidObserver() {
                    @Override
                    public void onVoidNext() {
                        super.onVoidNext();
                        ((OrderDetailView) view).onMedicationsAvailable();
                    }

                    @Override
                    public void onVoidError(Throwable e) {
                        super.onVoidError(e);
                        ((OrderDetailView) view).onMedicationsUnavailable();
                    }
                });
        } else {
            ((OrderDetailView) view).showError();
        }
    }

    /**
     * Success hands the DrugExpress to onDrugExpressLoaded, and an error calls
     * onDrugExpressLoadFailed.
     */
    public void loadDrugExpress() {
        if (isNetworkAvailable()) {
            ((DrugOrder) model).getDrugExpress(new ResultObserver<DrugExpress>() {
                @Override
                public void onResultNext(DrugExpress drugExpress) {
                    super.onResultNext(drugExpress);
                    ((OrderDetailView) view).onDrugExpressLoaded(drugExpress);
                }

                @Override
                public void onResultError(Throwable e) {
                    super.onResultError(e);
                    ((OrderDetailView) view).onDrugExpressLoadFailed();
                }

                @Override
                public void onResultComplete() {
                    ((OrderDetailView) view).onDrugExpressLoadFailed();
                }
            });
        } else {
            ((OrderDetailView) view).showError();
        }
    }

    /**
     * Loading is shown before the request and hidden in each of the result, error and completion
     * callbacks, so it is hidden whichever of them runs.
     */
    public void submitOrder(ArrayList<Medication> drug_list, final DeliveryAddress deliveryTicket, Coupon coupon) {
        if (isNetworkAvailable()) {
            ((OrderDetailView) view).showLoading();
            ((DrugOrder) model).submitOrder(drug_list, deliveryTicket, coupon, new ResultObserver<DrugOrderDetailResponse>() {
                @Override
                public void onResultNext(DrugOrderDetailResponse response) {
                    super.onResultNext(response);
                    ((OrderDetailView) view).hideLoading();
                    // A response without data is treated as a failed order even though the request
                    // itself succeeded.
                    if (response.getData() != null) {
                        ((OrderDetailView) view).onOrderCreated(response.getData());
                    } else {
                        ((OrderDetailView) view).onOrderCreateFailed();
                    }
                }

                @Override
                public void onResultError(Throwable e) {
                    super.onResultError(e);
                    ((OrderDetailView) view).hideLoading();
                    ((OrderDetailView) view).onOrderCreateFailed();
                }

                @Override
                public void onResultComplete() {
                    ((OrderDetailView) view).hideLoading();
                }
            });
        } else {
            ((OrderDetailView) view).showError();
        }
    }

    /**
     * Errors go only to super, so the view is not told when no default address loads.
     */
    public void loadDefaultAddress() {
        ((DrugOrder) model).requestDefaultDeliveryAddress(new ResultObserver<DeliveryAddress>() {
            @Override
            public void onResultNext(DeliveryAddress deliveryAddress) {
                super.onResultNext(deliveryAddress);
                ((OrderDetailView) view).showDeliveryAddress(deliveryAddress);
            }

            @Override
            public void onResultError(Throwable e) {
                super.onResultError(e);
            }
        });
    }

}
