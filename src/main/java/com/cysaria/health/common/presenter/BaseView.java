package com.cysaria.health.common.presenter;

/**
 * The loading and error states a presenter can drive on its view. Only showError must be
 * implemented; the others do nothing unless a view overrides them. Many views write showLoading
 * and hideLoading under the names createModel and detachView, so those are what the first two
 * call.
 */
public interface BaseView {

    default void showLoading() {
        createModel();
    }
    default void hideLoading() {
        detachView();
    }
    void showError();
    default void createModel() {}
    default void detachView() {}
}
