package com.cysaria.health.doctor.presenter.patient;

import com.cysaria.health.common.entity.message.InviteMessage;
import com.cysaria.health.common.entity.user.HomePatient;
import com.cysaria.health.common.entity.user.Patient;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.common.utils.NetworkUtils;
import com.cysaria.health.doctor.homepatient.HomePatientInvitation;
import com.cysaria.health.doctor.mvp.view.patient.PatientView;

/**
 * Presenter for adding and updating home patients and replying to invitations, backed by
 * HomePatientInvitation.
 */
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
    public void addPatient(HomePatient patient) {
        // This check calls NetworkUtils directly, while replyInvite uses the inherited
        // isNetworkAvailable.
        if (NetworkUtils.isNetworkAvailable()) {
            ((PatientView) view).showAdding();
            ((HomePatientInvitation) model).invitePatient(patient, new VoidObserver() {
                @Override
                public void onFinish() {
                    super.onFinish();
                    ((PatientView) view).hideAdding();
                    ((PatientView) view).showAddSuccess();
                }

                @Override
                public void onFailure(Throwable throwable) {
                    super.onFailure(throwable);
                    ((PatientView) view).hideAdding();
                    ((PatientView) view).showAddError();
                }
            });
        } else {
            ((PatientView) view).showError();
        }
    }

    /**
     * Updates a patient.
     *
     * @param patient the patient to update
     */
    public void updatePatient(Patient patient) {
        if (NetworkUtils.isNetworkAvailable()) {
            ((PatientView) view).showUpdating();
            ((HomePatientInvitation) model).updatePatient(patient, new VoidObserver() {
                @Override
                public void onFinish() {
                    super.onFinish();
                    ((PatientView) view).hideUpdating();
                    ((PatientView) view).showUpdateSuccess();
                }

                @Override
                public void onFailure(Throwable throwable) {
                    super.onFailure(throwable);
                    ((PatientView) view).hideUpdating();
                    ((PatientView) view).showUpdateError();
                }
            });
        } else {
            ((PatientView) view).showError();
        }
    }

    /**
     * Replies to an invitation.
     *
     * @param inviteId the invitation ID
     * @param message the invitation message
     */
    public void replyInvite(String inviteId, InviteMessage message) {
        // In the offline branch no loading indicator has been shown yet, so only showError is
        // needed.
        if (isNetworkAvailable()) {
            ((PatientView) view).showLoading();
            ((HomePatientInvitation) model).resendInviteMessage(inviteId, message, new VoidObserver() {
                @Override
                public void onFinish() {
                    super.onFinish();
                    ((PatientView) view).hideLoading();
                    ((PatientView) view).showReplySuccess();
                }

                @Override
                public void onFailure(Throwable throwable) {
                    super.onFailure(throwable);
                    ((PatientView) view).hideLoading();
                    ((PatientView) view).showReplyError();
                }
            });
        } else {
            ((PatientView) view).showError();
        }
    }
}
