/*
 * View callbacks for deleting a prescription: showing and hiding progress, then reporting either
 * success or failure.
 */
package com.cysaria.health.doctor.diagnosis;

import com.cysaria.health.common.presenter.BaseView;

public interface DiagnosisStatusView extends BaseView {

    void showProgress();

    void hideProgress();

    void onPrescriptionDeleted();

    void showDeleteFailure();
}
