package com.cysaria.health.common.presenter;

/**
 * The loading and error states a presenter can drive on its view.
 */
public interface BaseView {

    void showLoading();
    void hideLoading();
    void showError();
}
