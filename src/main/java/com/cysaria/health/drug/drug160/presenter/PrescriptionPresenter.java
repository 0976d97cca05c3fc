/*
 * Books a prescription order for a DeliveryAddressView through PrescriptionModel and also loads
 * the default delivery address. submitPrescription shows loading and passes the patient details,
 * prescription image, diagnosis and drug list to bookPrescription. On success it hands the new
 * order number to onBookSuccess.
 */
package com.cysaria.health.drug.drug160.presenter;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.drug.common.entity.DeliveryAddress;
import com.cysaria.health.drug.common.entity.Medication;
import com.cysaria.health.drug.drug160.model.PrescriptionModel;
import com.cysaria.health.drug.drug160.view.DeliveryAddressView;
import com.cysaria.health.drug.drug160.retrofit.response.BookPrescriptionResponse;

import java.util.List;

/**
 * 处方药开单接口
 */
public class PrescriptionPresenter extends BasePresenter {
    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    protected PrescriptionModel newModel() {
        return new PrescriptionModel();
    }

    /**
     * All eight arguments reach the model unchanged and in the same order; offline, the view gets
     * showError and nothing is sent.
     */
    public void submitPrescription(String patient_name, String sex, String age, String mobile, String id_card_no,
            String recipe_img, String diagnosis, List<Medication> drugs) {
        if (isNetworkAvailable()) {
            ((DeliveryAddressView) view).showLoading();
            ((PrescriptionModel) model).bookPrescription(patient_name, sex, age, mobile, id_card_no, recipe_img, diagnosis, drugs,
                    new ResultObserver<BookPrescriptionResponse>() {
                        @Override
                        public void onResultNext(BookPrescriptionResponse response) {
                            // Loading is hidden before onBookSuccess receives the order_sn read
                            // from the response's data object.
                            super.onResultNext(response);
                            ((DeliveryAddressView) view).hideLoading();
                            ((DeliveryAddressView) view).onBookSuccess(response.getData().getOrder_sn());
                        }

                        // On error, loading is hidden and onBookFailure is called; there is no
                        // completion handler in this observer.
                        @Override
                        public void onResultError(Throwable e) {
                            super.onResultError(e);
                            ((DeliveryAddressView) view).hideLoading();
                            ((DeliveryAddressView) view).onBookFailure();
                        }
                    });
        } else {
            ((DeliveryAddressView) view).showError();
        }
    }

    /**
     * Makes no network check, and an error reaches only super, so the view is not told when no
     * address loads.
     */
    public void loadDefaultAddress() {
        ((PrescriptionModel) model).requestDefaultDeliveryAddress(new ResultObserver<DeliveryAddress>() {
            @Override
            public void onResultNext(DeliveryAddress deliveryAddress) {
                super.onResultNext(deliveryAddress);
                ((DeliveryAddressView) view).showDefaultAddress(deliveryAddress);
            }

            @Override
            public void onResultError(Throwable e) {
                super.onResultError(e);
            }
        });
    }
}
