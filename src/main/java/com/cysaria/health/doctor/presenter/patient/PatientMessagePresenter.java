/*
 * Passes a home patient to a PatientInviteSender and, once that succeeds, broadcasts an intent
 * carrying the patient ID and tells the view the patient was deleted. The view object is cast to
 * BaseActivity, for its LocalBroadcastManager, and also to LoadingView, so it must be an activity
 * that is both.
 */
package com.cysaria.health.doctor.presenter.patient;

import android.content.Intent;

import com.cysaria.health.common.entity.user.HomePatient;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.doctor.homepatient.PatientInviteSender;
import com.cysaria.health.doctor.view.patient.LoadingView;

public class PatientMessagePresenter extends BasePresenter {
    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    protected PatientInviteSender newModel() {
        return new PatientInviteSender();
    }

    /**
     * Sends the patient to the model and, on success, broadcasts that the
     * patient's messages are to be cleaned up.
     *
     * @param patient the patient
     */
    public void deletePatientMessages(final HomePatient patient) {
        // The ID is read before the network check so the callback can capture it as a final local;
        // a null patient throws here even when offline.
        final String patientId = patient.getId();
        if (isNetworkAvailable()) {
            ((PatientInviteSender) model).invitePatient(patient, new VoidObserver() {
                // The broadcast goes out before onPatientDeleted is called; its action string and
                // the patient_id extra key must match what the receivers register for and read.
                @Override
                public void onVoidNext() {
                    super.onVoidNext();
                    ((BaseActivity) view).getLocalBroadcastManager().sendBroadcast(
                            new Intent("doctor_clean_personal_message_unread_and_delete")
                                    .putExtra("patient_id", patientId));
                    ((LoadingView) view).onPatientDeleted();
                }

                @Override
                public void onVoidError(Throwable throwable) {
                    super.onVoidError(throwable);
                    ((LoadingView) view).onDeletePatientFailure();
                }
            });
        } else {
            ((LoadingView) view).showError();
        }
    }
}
