package com.cysaria.health.doctor.view;

import com.cysaria.health.common.presenter.BaseView;

/**
 * Contract for accepting an invite: its success, its failure and a progress dialog.
 */
public interface LoadingView extends BaseView {
    void onAcceptSuccess();

    void onAcceptFailure();

    void showProgress();

    void hideProgress();
}
