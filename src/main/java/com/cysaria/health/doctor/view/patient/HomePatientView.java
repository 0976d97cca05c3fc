package com.cysaria.health.doctor.view.patient;

import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.doctor.entity.HomePatientGroup;

/**
 * View contract for showing the detail of one patient group.
 */
public interface HomePatientView extends BaseView {

    void showGroupDetail(HomePatientGroup group);

    void showProgress();
}
