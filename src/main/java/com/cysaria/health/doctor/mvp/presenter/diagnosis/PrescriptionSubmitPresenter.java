package com.cysaria.health.doctor.mvp.presenter.diagnosis;

import android.support.annotation.Nullable;

import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.doctor.emr.MedicationEditor;
import com.cysaria.health.doctor.diagnosis.MedicationEditorView;
import com.cysaria.health.drug.common.entity.EmrPrescription;
import com.cysaria.health.drug.common.entity.Medication;

/**
 * Function:处方药品增删
 */
public class PrescriptionSubmitPresenter extends BasePresenter {
    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    /**
     * The return type is MedicationEditor, and both public methods cast model to it.
     */
    protected MedicationEditor newModel() {
        return new MedicationEditor();
    }

    /**
     * oldMedication may be null and is passed unchanged to replaceMedication. Progress is shown
     * first and hidden in both outcomes before the success or error message.
     */
    public void submitPrescription(EmrPrescription newPrescription, Medication newMedication, @Nullable Medication oldMedication){
        ((MedicationEditorView) view).showProgress();
        ((MedicationEditor) model).replaceMedication(newPrescription, newMedication, oldMedication, new VoidObserver() {
            @Override
            public void onVoidNext() {
                super.onVoidNext();
                ((MedicationEditorView) view).hideProgress();
                ((MedicationEditorView) view).showSubmitSuccess();
            }

            @Override
            public void onVoidError(Throwable e) {
                super.onVoidError(e);
                ((MedicationEditorView) view).hideProgress();
                ((MedicationEditorView) view).showSubmitError();
            }
        });
    }

    /**
     * Calls removeMedication on the model under the saving indicator. Both outcomes hide saving
     * before reporting the save result.
     */
    public void savePrescription(EmrPrescription emrPrescription, Medication newMedication){
        ((MedicationEditorView) view).showSaving();
        ((MedicationEditor) model).removeMedication(emrPrescription, newMedication, new VoidObserver() {
            @Override
            public void onVoidNext() {
                super.onVoidNext();
                ((MedicationEditorView) view).hideSaving();
                ((MedicationEditorView) view).onSaveSuccess();
            }

            @Override
            public void onVoidError(Throwable e) {
                super.onVoidError(e);
                ((MedicationEditorView) view).hideSaving();
                ((MedicationEditorView) view).onSaveError();
            }
        });
    }
}
