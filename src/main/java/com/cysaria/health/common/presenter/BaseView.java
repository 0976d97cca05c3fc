package com.cysaria.health.common.presenter;

/**
 * The loading and error states a presenter can drive on its view. Only showError must be
 * implemented; the others do nothing unless a view overrides them.
 */
public interface BaseView {

    default void showLoading() {}
    default void hideLoading() {}
    void showError();
    default void createModel() {}
    default void detachView() {}
}
