package com.cysaria.health.doctor.view.patient;

import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.doctor.entity.HomePatientGroup;

/**
 * View contract for moving a patient to another group.
 */
public interface HomePatientView extends BaseView {

    void onPatientMoved(HomePatientGroup group);

    void onMoveFailure();
}
