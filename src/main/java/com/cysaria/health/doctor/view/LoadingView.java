package com.cysaria.health.doctor.view;

import com.cysaria.health.common.presenter.BaseView;

/**
 * Minimal contract for screens that only load or offer a retry.
 */
public interface LoadingView extends BaseView {
    void showLoading();

    void showRetry();

    void showProgress();

    void hideProgress();
}
