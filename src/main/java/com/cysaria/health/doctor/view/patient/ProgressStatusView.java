package com.cysaria.health.doctor.view.patient;

import com.cysaria.health.common.presenter.BaseView;

/**
 * View contract for the home patient list: the patients from the cache, or a no-data state.
 */
public interface ProgressStatusView extends BaseView {

    void showPatients();

    void showNoData();
}
