package com.cysaria.health.doctor.view.patient;

import com.cysaria.health.common.presenter.BaseView;

/**
 * View contract for the patient groups screen: the groups from the cache, or the load error.
 */
public interface EmptyPageView extends BaseView {

    void showLoadError();

    void showGroups();
}
