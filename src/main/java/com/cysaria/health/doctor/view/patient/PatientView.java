package com.cysaria.health.doctor.view.patient;

import com.cysaria.health.common.entity.user.Patient;
import com.cysaria.health.common.presenter.BaseView;

/**
 * View contract for one patient's details, with a load error state and the outcome of sending an
 * invite.
 */
public interface PatientView extends BaseView {

    void showPatient(Patient patient);

    void showLoadError();

    void onInviteSuccess();

    void onInviteFailure();
}
