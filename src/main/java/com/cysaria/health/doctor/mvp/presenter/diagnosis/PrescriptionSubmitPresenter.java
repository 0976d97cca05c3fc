/*
 * Saves or deletes a medication within a prescription through a MedicationEditor model and reports
 * to a MedicationEditorView. Saving and deleting each use their own progress state. Each method
 * shows its progress before calling the model, and both of its callbacks hide that same progress
 * before reporting success or failure. A save's callbacks therefore never touch the delete
 * progress, and the reverse holds too.
 */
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
     * Both methods cast model to MedicationEditor, so an override must return that type.
     */
    protected MedicationEditor newModel() {
        return new MedicationEditor();
    }

    /**
     * oldMedication may be null and is passed unchanged to replaceMedication, which handles that
     * case. Success reports onSaveSuccess and failure reports onSaveFailure.
     */
    public void savePrescription(EmrPrescription newPrescription, Medication newMedication, @Nullable Medication oldMedication){
        ((MedicationEditorView) view).showSaveProgress();
        ((MedicationEditor) model).replaceMedication(newPrescription, newMedication, oldMedication, new VoidObserver() {
            @Override
            public void onVoidNext() {
                super.onVoidNext();
                ((MedicationEditorView) view).hideSaveProgress();
                ((MedicationEditorView) view).onSaveSuccess();
            }

            @Override
            public void onVoidError(Throwable e) {
                super.onVoidError(e);
                ((MedicationEditorView) view).hideSaveProgress();
                ((MedicationEditorView) view).onSaveFailure();
            }
        });
    }

    /**
     * newMedication is removed from emrPrescription through the model. Only the delete progress is
     * shown and hidden here, and the result goes to onDeleteSuccess or onDeleteFailure.
     */
    public void deletePrescription(EmrPrescription emrPrescription, Medication newMedication){
        ((MedicationEditorView) view).showDeleteProgress();
        ((MedicationEditor) model).removeMedication(emrPrescription, newMedication, new VoidObserver() {
            @Override
            public void onVoidNext() {
                super.onVoidNext();
                ((MedicationEditorView) view).hideDeleteProgress();
                ((MedicationEditorView) view).onDeleteSuccess();
            }

            @Override
            public void onVoidError(Throwable e) {
                super.onVoidError(e);
                ((MedicationEditorView) view).hideDeleteProgress();
                ((MedicationEditorView) view).onDeleteFailure();
            }
        });
    }
}
