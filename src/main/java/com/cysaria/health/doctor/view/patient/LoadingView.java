package com.cysaria.health.doctor.view.patient;

import com.cysaria.health.common.presenter.BaseView;

/**
 * View contract for screens that only toggle a progress indicator.
 */
public interface LoadingView extends BaseView {

    void showProgress();

    void hideProgress();

}
