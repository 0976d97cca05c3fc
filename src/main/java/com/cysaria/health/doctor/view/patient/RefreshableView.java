package com.cysaria.health.doctor.view.patient;

import com.cysaria.health.common.presenter.BaseView;

/**
 * View contract for deleting a patient: the delete button's state and the outcome.
 */
public interface RefreshableView extends BaseView {

    /**
     * Switches the delete button while the request runs.
     */
    void setDeleteEnabled(boolean enabled);

    void onPatientDeleted();

    void onDeletePatientFailure();
}
