/*
 * Base presenter that binds one view and one model. The model comes from createModel during
 * construction and receives the lifecycle calls. detachView cancels the model's subscriptions.
 */
package com.cysaria.health.common.presenter;

import com.cysaria.health.common.utils.NetworkUtils;

public abstract class BasePresenter<V extends BaseView, M extends BaseModel> {
    protected V view;
    protected M model;

    protected abstract BaseModel createModel();

    public BasePresenter() {
        // This runs before any subclass field initialiser or constructor body, so subclass state
        // is unset here. A null model is allowed.
        model = (M) createModel();
        if (model != null) {
            model.initDisposables();
        }
    }

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
        if (model != null) {
            model.disposeAll();
        }
    }

    public void onStart() {
        if (model != null) {
            model.onStart();
        }
    }

    public void onStop() {
        if (model != null) {
            model.onStop();
        }
    }

    protected boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable();
    }
}
