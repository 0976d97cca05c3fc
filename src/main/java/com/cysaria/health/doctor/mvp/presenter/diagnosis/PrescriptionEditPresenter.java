/*
 * Removes a medication from a prescription through a PrescriptionRemover model and reports the
 * outcome to a DiagnosisStatusView. The one public method shows progress, starts the removal, and
 * lets the observer callbacks hide progress and report the result.
 */
package com.cysaria.health.doctor.mvp.presenter.diagnosis;

import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.doctor.emr.PrescriptionRemover;
import com.cysaria.health.doctor.diagnosis.DiagnosisStatusView;
import com.cysaria.health.drug.common.entity.EmrPrescription;
import com.cysaria.health.drug.common.entity.Medication;

/**
 * Function:处方药品列表
 */
public class PrescriptionEditPresenter extends BasePresenter {
    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    /**
     * submitDraft casts model to PrescriptionRemover, so an override must still return one.
     */
    protected PrescriptionRemover newModel() {
        return new PrescriptionRemover();
    }

    /**
     * Removes newMedication from emrPrescription through the model. On success the view drops the
     * deleted prescription, and on error shows the delete failure. Progress is hidden in both cases.
     */
    public void submitDraft(EmrPrescription emrPrescription, Medication newMedication){
        ((DiagnosisStatusView) view).showProgress();
        ((PrescriptionRemover) model).removeMedication(emrPrescription, newMedication, new VoidObserver() {
            // showProgress is called before the request. Each callback ends it with hideProgress,
            // so removing either call leaves progress showing after that outcome.
            @Override
            public void onVoidNext() {
                super.onVoidNext();
                ((DiagnosisStatusView) view).hideProgress();
                ((DiagnosisStatusView) view).onPrescriptionDeleted();
            }

            @Override
            public void onVoidError(Throwable e) {
                super.onVoidError(e);
                ((DiagnosisStatusView) view).hideProgress();
                ((DiagnosisStatusView) view).showDeleteFailure();
            }
        });
    }
}
