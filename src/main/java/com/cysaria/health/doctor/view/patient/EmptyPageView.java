package com.cysaria.health.doctor.view.patient;

import com.cysaria.health.common.presenter.BaseView;

/**
 * View contract for screens that show progress or an empty page.
 */
public interface EmptyPageView extends BaseView {

    void showEmptyPage();

    void showProgress();
}
