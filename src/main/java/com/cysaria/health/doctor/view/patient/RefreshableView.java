package com.cysaria.health.doctor.view.patient;

import com.cysaria.health.common.presenter.BaseView;

/**
 * View contract for screens with pull-to-refresh as well as a progress indicator.
 */
public interface RefreshableView extends BaseView {

    /**
     * Separate from show/hideProgress so the refresh indicator can be controlled on its own.
     */
    void setRefreshing(boolean refreshing);

    void showProgress();

    void hideProgress();
}
