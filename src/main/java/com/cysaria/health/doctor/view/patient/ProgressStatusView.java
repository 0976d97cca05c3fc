package com.cysaria.health.doctor.view.patient;

import com.cysaria.health.common.presenter.BaseView;

/**
 * View contract for screens that show only progress or a no-data state.
 */
public interface ProgressStatusView extends BaseView {

    void showProgress();

    void showNoData();
}
