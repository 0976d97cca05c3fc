/*
 * Loads pages of medications and checks a chosen medication list, and reports both to a
 * MedicationListCallback. buildModel creates the model-package class with the same simple name as
 * this presenter. That is why it is written fully qualified wherever it is built or cast. The two
 * methods drive separate view states: loadMedications ends with hideLoading, while saveMedications
 * uses showLoadingIndicator and hideLoadingIndicator.
 */
package com.cysaria.health.drug.drug160.presenter;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.drug.common.entity.Medication;
import com.cysaria.health.drug.common.mvp.view.MedicationListCallback;

import java.util.List;

public class MedicationPresenter extends BasePresenter {
    @Override
    protected BaseModel createModel() {
        return buildModel();
    }

    protected com.cysaria.health.drug.drug160.model.MedicationPresenter buildModel() {
        return new com.cysaria.health.drug.drug160.model.MedicationPresenter();
    }

    /**
     * This request has no network check. On error the view gets showLoadError rather than
     * showError. hideLoading is called only from onListComplete.
     */
    public void loadMedications(int page) {
        ((com.cysaria.health.drug.drug160.model.MedicationPresenter) model).loadMedications(page, new ListObserver<Medication>() {
            // Progress is ignored, so the view gets no intermediate updates while a page loads.
            @Override
            public void onProgressUpdate(int current, int total) {

            }

            // Each page is handed to showMedications as delivered, after the base observer has
            // seen it. Appending or replacing is up to the view.
            @Override
            public void onListNext(List<Medication> list) {
                super.onListNext(list);
                ((MedicationListCallback) MedicationPresenter.this.view).showMedications(list);
            }

            @Override
            public void onListError(Throwable e) {
                super.onListError(e);
                ((MedicationListCallback) MedicationPresenter.this.view).showLoadError();
            }

            @Override
            public void onListComplete() {
                ((MedicationListCallback) MedicationPresenter.this.view).hideLoading();
            }
        });
    }

    /**
     * Offline, only showError is called and the indicator is never shown. Online,
     * showLoadingIndicator runs before the request, and the list passes unchanged to
     * checkMedications. A failure ends in showCheckFailure and success in onMedicationsChecked.
     */
    public void saveMedications(List<Medication> medicationList) {
        if (isNetworkAvailable()) {
            ((MedicationListCallback) view).showLoadingIndicator();
            ((com.cysaria.health.drug.drug160.model.MedicationPresenter) model).checkMedications(medicationList, new VoidObserver() {
                // Both outcomes call hideLoadingIndicator before their result method, so the view sees the
                // same sequence whether the check fails or succeeds.
                @Override
                public void onVoidError(Throwable e) {
                    // The base observer handles the error before the view is updated, and the same
                    // order holds in onVoidNext.
                    super.onVoidError(e);
                    ((MedicationListCallback) MedicationPresenter.this.view).hideLoadingIndicator();
                    ((MedicationListCallback) MedicationPresenter.this.view).showCheckFailure();
                }

                @Override
                public void onVoidNext() {
                    super.onVoidNext();
                    ((MedicationListCallback) MedicationPresenter.this.view).hideLoadingIndicator();
                    ((MedicationListCallback) MedicationPresenter.this.view).onMedicationsChecked();
                }
            });
        } else {
            ((MedicationListCallback) view).showError();
        }
    }
}
