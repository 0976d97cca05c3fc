/*
 * Loads a prescription's medication guide and uploads a doctor's drawn signature through
 * SignatureAndGuideModel, reporting each outcome to MedicationGuideView. The guide load is gated
 * on connectivity, while the signature upload is not and instead brackets its request with the
 * view's loading indicator. A successful upload hands the returned string to showExpiryDatePicker.
 */
package com.cysaria.health.doctor.presenter2;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.doctor.presenter.SignatureAndGuideModel;
import com.cysaria.health.doctor.view.MedicationGuideView;
import com.cysaria.health.doctor.widget.CustomPaletteView;
import com.cysaria.health.drug.common.entity.MedicationGuide;

public class MedicationGuidePresenter extends BasePresenter {
    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    /**
     * Subclasses may return another SignatureAndGuideModel; both methods below cast model to that
     * type.
     */
    protected SignatureAndGuideModel newModel() {
        return new SignatureAndGuideModel();
    }


    /**
     * When offline, only the error is shown and no request is sent. A failed load calls
     * showGuideLoadFailure instead of showing a guide.
     */
    public void loadMedicationGuide(String prescriptionId) {
        if (isNetworkAvailable()) {
            ((SignatureAndGuideModel) model).loadMedicationGuide(prescriptionId, new ResultObserver<MedicationGuide>() {
                @Override
                public void onResultNext(MedicationGuide medicationGuide) {
                    super.onResultNext(medicationGuide);
                    ((MedicationGuideView)view).showGuide(medicationGuide);
                }

                @Override
                public void onResultError(Throwable throwable) {
                    super.onResultError(throwable);
                    ((MedicationGuideView)view).showGuideLoadFailure();
                }
            });
        } else {
            ((MedicationGuideView)view).showError();
        }
    }

    /**
     * There is no network check, so an offline attempt still shows the indicator, which stays up
     * until the model calls one of the two handlers; each handler hides it before reporting.
     */
    public void uploadSignature(CustomPaletteView customPaletteView) {
        ((MedicationGuideView)view).showLoadingIndicator();
        ((SignatureAndGuideModel) model).saveSignature(customPaletteView, new ResultObserver<String>() {
            @Override
            public void onResultNext(String s) {
                super.onResultNext(s);
                ((MedicationGuideView)view).hideLoadingIndicator();
                ((MedicationGuideView)view).showExpiryDatePicker(s);
            }

            @Override
            public void onResultError(Throwable throwable) {
                super.onResultError(throwable);
                ((MedicationGuideView)view).hideLoadingIndicator();
                ((MedicationGuideView)view).showSignFailure();
            }
        });
    }
}
