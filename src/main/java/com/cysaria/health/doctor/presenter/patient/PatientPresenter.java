/*
 * Runs three patient-detail actions against a HomePatientInvitation model and reports each one to
 * a PatientDetailView. Each action checks connectivity, shows its own loading indicator and issues
 * the request. On either outcome it hides that indicator before calling the matching success or
 * failure method; offline it calls only showError. The two cancel actions use the static
 * NetworkUtils.isNetworkAvailable, while sendInvite uses the inherited isNetworkAvailable.
 */
package com.cysaria.health.doctor.presenter.patient;

import com.cysaria.health.common.entity.message.InviteMessage;
import com.cysaria.health.common.entity.user.HomePatient;
import com.cysaria.health.common.entity.user.Patient;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.common.utils.NetworkUtils;
import com.cysaria.health.doctor.homepatient.HomePatientInvitation;
import com.cysaria.health.doctor.mvp.view.patient.PatientDetailView;

public class PatientPresenter extends BasePresenter {
    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    protected HomePatientInvitation newModel() {
        return new HomePatientInvitation();
    }

    /**
     * Adds a home patient.
     *
     * @param patient the patient to be added
     */
    public void cancelSign(HomePatient patient) {
        // The request sent is the model's invitePatient with the given HomePatient; its outcome is
        // reported through the cancel-sign indicator pair and onCancelSignSuccess or
        // onCancelSignFailure.
        if (NetworkUtils.isNetworkAvailable()) {
            ((PatientDetailView) view).showCancelSignLoading();
            ((HomePatientInvitation) model).invitePatient(patient, new VoidObserver() {
                @Override
                public void onVoidNext() {
                    super.onVoidNext();
                    ((PatientDetailView) view).hideCancelSignLoading();
                    ((PatientDetailView) view).onCancelSignSuccess();
                }

                @Override
                public void onVoidError(Throwable throwable) {
                    super.onVoidError(throwable);
                    ((PatientDetailView) view).hideCancelSignLoading();
                    ((PatientDetailView) view).onCancelSignFailure();
                }
            });
        } else {
            ((PatientDetailView) view).showError();
        }
    }

    /**
     * Updates a patient.
     *
     * @param patient the patient to update
     */
    public void cancelFollow(Patient patient) {
        // Calls the model's removePatient with a plain Patient rather than a HomePatient, and uses
        // the separate cancel-follow indicator, so ending this request never hides the cancel-sign
        // indicator.
        if (NetworkUtils.isNetworkAvailable()) {
            ((PatientDetailView) view).showCancelFollowLoading();
            ((HomePatientInvitation) model).removePatient(patient, new VoidObserver() {
                @Override
                public void onVoidNext() {
                    super.onVoidNext();
                    ((PatientDetailView) view).hideCancelFollowLoading();
                    ((PatientDetailView) view).onCancelFollowSuccess();
                }

                @Override
                public void onVoidError(Throwable throwable) {
                    super.onVoidError(throwable);
                    ((PatientDetailView) view).hideCancelFollowLoading();
                    ((PatientDetailView) view).onCancelFollowFailure();
                }
            });
        } else {
            ((PatientDetailView) view).showError();
        }
    }

    /**
     * Replies to an invitation.
     *
     * @param inviteId the invitation ID
     * @param message the invitation message
     */
    public void sendInvite(String inviteId, InviteMessage message) {
        // Calls the model's resendInviteMessage with the invitation ID and message, and uses the
        // general showLoading and hideLoading pair rather than a dedicated one.
        if (isNetworkAvailable()) {
            ((PatientDetailView) view).showLoading();
            ((HomePatientInvitation) model).resendInviteMessage(inviteId, message, new VoidObserver() {
                @Override
                public void onVoidNext() {
                    super.onVoidNext();
                    ((PatientDetailView) view).hideLoading();
                    ((PatientDetailView) view).onInviteSuccess();
                }

                @Override
                public void onVoidError(Throwable throwable) {
                    super.onVoidError(throwable);
                    ((PatientDetailView) view).hideLoading();
                    ((PatientDetailView) view).onInviteFailure();
                }
            });
        } else {
            ((PatientDetailView) view).showError();
        }
    }
}
