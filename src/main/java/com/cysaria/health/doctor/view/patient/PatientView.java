package com.cysaria.health.doctor.view.patient;

import com.cysaria.health.common.entity.user.Patient;
import com.cysaria.health.common.presenter.BaseView;

/**
 * View contract for one patient's details, with progress and network-error states.
 */
public interface PatientView extends BaseView {

    void showPatient(Patient patient);

    void showProgress();

    void hideProgress();

    void showNetworkError();
}
