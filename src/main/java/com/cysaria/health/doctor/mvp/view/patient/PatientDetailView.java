/*
 * Callbacks for three patient actions. Cancelling a sign-up and cancelling a follow each get a
 * show/hide loading pair around a success or failure call, while inviting reports only its
 * outcome.
 */
package com.cysaria.health.doctor.mvp.view.patient;

import com.cysaria.health.common.presenter.BaseView;

/**
 * View contract for a patient's detail page: cancelling a sign-up or a follow, and sending an
 * invitation.
 */
public interface PatientDetailView extends BaseView {

    void showCancelSignLoading();

    void hideCancelSignLoading();

    void onCancelSignSuccess();

    void onCancelSignFailure();

    void showCancelFollowLoading();

    void hideCancelFollowLoading();

    void onCancelFollowSuccess();

    void onCancelFollowFailure();

    void onInviteSuccess();

    void onInviteFailure();
}
