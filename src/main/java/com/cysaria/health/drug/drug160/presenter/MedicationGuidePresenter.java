/*
 * Creates a shareable medication guide and reports the resulting keyword to a KeywordView. The
 * scroll view, prescription id, guide, expiry date and advice all pass unchanged to
 * shareMedicationGuide on a PrescriptionSharePresenter. That object is what createModel installs
 * as the model through buildModel.
 */
package com.cysaria.health.drug.drug160.presenter;

import android.support.v4.widget.NestedScrollView;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.drug.common.entity.MedicationGuide;
import com.cysaria.health.drug.drug160.entity.drug.ExpiryDate;
import com.cysaria.health.drug.drug160.model.PrescriptionSharePresenter;
import com.cysaria.health.drug.drug160.view.KeywordView;

public class MedicationGuidePresenter extends BasePresenter {
    @Override
    protected BaseModel createModel() {
        return buildModel();
    }

    protected PrescriptionSharePresenter buildModel() {
        return new PrescriptionSharePresenter();
    }

    /**
     * The view's showLoading runs before the request starts, and both outcomes call hideLoading
     * first. On error only showCreateGuideError follows. When offline, nothing is sent and
     * only showError is called.
     */
    public void loadGuide(NestedScrollView scrollView, String prescriptionId, MedicationGuide medicationGuide, ExpiryDate expiryDate, String advice) {
        // The network check comes before showLoading, so an offline call never enters the loading
        // state and never needs hideLoading.
        if (isNetworkAvailable()) {
            ((KeywordView) view).showLoading();
            ((PrescriptionSharePresenter) model).shareMedicationGuide(scrollView, prescriptionId, medicationGuide, expiryDate, advice, new ResultObserver<String>() {
                // The String delivered here is the keyword from the model. It reaches
                // onGuideCreated only after the loading state has been hidden.
                @Override
                public void onResultNext(String keyword) {
                    super.onResultNext(keyword);
                    ((KeywordView) MedicationGuidePresenter.this.view).hideLoading();
                    ((KeywordView) MedicationGuidePresenter.this.view).onGuideCreated(keyword);
                }

                // No onResultComplete override exists, so completion gets only the base observer's
                // behaviour and the view is not called again.
                @Override
                public void onResultError(Throwable e) {
                    super.onResultError(e);
                    ((KeywordView) MedicationGuidePresenter.this.view).hideLoading();
                    ((KeywordView) MedicationGuidePresenter.this.view).showCreateGuideError();
                }
            });

        } else {
            ((KeywordView) view).showError();
        }
    }
}
