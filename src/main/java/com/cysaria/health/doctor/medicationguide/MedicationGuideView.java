/*
 * Lists the callbacks a presenter calls on a medication guide screen. They cover the loading
 * state, the loaded guide, and a success and an error callback for each of load, save, add
 * medication, remove medication, share and send.
 */
package com.cysaria.health.doctor.medicationguide;

import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.drug.common.entity.Medication;
import com.cysaria.health.drug.common.entity.MedicationGuide;

/**
 * A medication guide screen: shows the loaded guide and the outcome of each edit, save, share and
 * publish request.
 */
public interface MedicationGuideView extends BaseView {

    void showGuide(MedicationGuide guide);

    void showLoadError();

    void showLoading();

    void hideLoading();

    void showSaveSuccess();

    void showSaveError();

    void showMedication(Medication medication);

    void showAddMedicationError();

    void showMedicationRemoved(int position);

    void showRemoveMedicationError();

    /**
     * Receives the URL that sharing the guide produced.
     */
    void showGuideShared(String url);

    void showShareError();

    /**
     * Receives the id of the guide that was sent.
     */
    void showSendResult(String guideId);

    void showSendError();
}
