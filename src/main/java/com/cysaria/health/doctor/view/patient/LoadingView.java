package com.cysaria.health.doctor.view.patient;

import com.cysaria.health.common.presenter.BaseView;

/**
 * View contract for deleting a home patient: its success and its failure.
 */
public interface LoadingView extends BaseView {

    void onPatientDeleted();

    void onDeletePatientFailure();

}
