/*
 * Backs a medication screen for a consultation: it loads the consultation's diagnosis, saves a
 * prescription made of warning text and a medication list, and loads the medications belonging to
 * a chosen guide. The three methods go to PrescriptionRepository, and their observers update
 * MedicationView. loadGuide and submitMedications check connectivity and call showError when
 * offline, while loadMedications checks the guide id instead and reports a missing id or a failed
 * request the same way.
 */
package com.cysaria.health.doctor.consultation.presenter;

import android.text.TextUtils;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.doctor.data.consultation.PrescriptionRepository;
import com.cysaria.health.doctor.entity.consultation.Consultation;
import com.cysaria.health.doctor.view2.MedicationView;
import com.cysaria.health.drug.common.entity.Medication;
import com.cysaria.health.drug.common.entity.MedicationGuide;
import com.cysaria.ksoap.client.health.entity.Diagnosis;

import java.util.List;

public class MedicationGuidePresenter extends BasePresenter<MedicationView, PrescriptionRepository> {

    @Override
    protected BaseModel createModel() {
        return createGuideModel();
    }

    /**
     * createModel routes through this protected factory, so overriding it changes the repository
     * used by all three methods.
     */
    protected PrescriptionRepository createGuideModel() {
        return new PrescriptionRepository();
    }

    /**
     * A failed diagnosis load calls view.loadMore rather than an error message, and completion
     * calls onDismiss2.
     */
    public void loadGuide(String consultationId) {
        if (isNetworkAvailable()) {
            model.loadPrescription(consultationId, new ResultObserver<Diagnosis>() {
                @Override
                public void onResultNext(Diagnosis result) {
                    super.onResultNext(result);
                    view.showDiagnosis(result);
                }

                @Override
                public void onResultError(Throwable t) {
                    super.onResultError(t);
                    view.loadMore();
                }

                @Override
                public void onResultComplete() {
                    view.onDismiss2();
                }
            });
        } else {
            view.showError();
        }
    }

    /**
     * The consultation, warning text and medication list go to savePrescription as passed; this
     * method neither checks nor copies them.
     */
    public void submitMedications(Consultation consultation, String warning, List<Medication> medications) {
        if (isNetworkAvailable()) {
            // Progress is shown and submit switched off before the save starts. Both the
            // success and error callbacks hide progress and switch submit back on, so any new
            // outcome branch must do the same.
            view.setSubmitEnabled(false);
            view.showLoadingIndicator();
            model.savePrescription(consultation, warning, medications, new VoidObserver() {
                @Override
                public void onVoidNext() {
                    super.onVoidNext();
                    view.hideLoadingIndicator();
                    view.setSubmitEnabled(true);
                    view.onSubmitSuccess();
                }

                @Override
                public void onVoidError(Throwable e) {
                    super.onVoidError(e);
                    view.hideLoadingIndicator();
                    view.setSubmitEnabled(true);
                    view.onSubmitFailure();
                }
            });
        } else {
            view.showError();
        }
    }

    /**
     * guide must be non-null because its id is read first. Unlike the other two methods there is
     * no connectivity check and no progress indicator, so an offline failure arrives only through
     * onResultError.
     */
    public void loadMedications(MedicationGuide guide) {
        String guideId = guide.getId();
        // TextUtils.isEmpty covers both null and "", so either id skips the request and goes
        // straight to showAddGuideFailure, the same call the error path makes.
        if (!TextUtils.isEmpty(guideId)) {
            model.loadMedications(guideId, new ResultObserver<List<Medication>>() {
                @Override
                public void onResultNext(List<Medication> result) {
                    super.onResultNext(result);
                    view.showMedications(result);
                }

                @Override
                public void onResultError(Throwable t) {
                    super.onResultError(t);
                    // No onResultComplete override is given here, so completion gets the
                    // ResultObserver default and the view is not notified.
                    view.showAddGuideFailure();
                }
            });
        } else {
            view.showAddGuideFailure();
        }
    }
    
}
