package com.cysaria.health.common.presenter;

/**
 * The loading and error states a presenter can drive on its view. Only showError must be
 * implemented; the others do nothing unless a view overrides them. Many views show and hide
 * their loading indicator in showLoadingIndicator and hideLoadingIndicator, so those are what the
 * first two call.
 */
public interface BaseView {

    default void showLoading() {
        showLoadingIndicator();
    }
    default void hideLoading() {
        hideLoadingIndicator();
    }
    void showError();
    default void showLoadingIndicator() {}
    default void hideLoadingIndicator() {}
}
