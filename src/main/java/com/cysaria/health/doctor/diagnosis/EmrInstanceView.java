/*
 * Declares the screen callbacks for one EMR instance. They cover a loading dialog and a
 * prescription-loading indicator, and deliver the instance record, its content and its
 * prescription, each with its own error callback. There are success callbacks for edit, accept and
 * complete, and a single onUpdateFailed for failures.
 */
package com.cysaria.health.doctor.diagnosis;

import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.drug.common.entity.EmrPrescription;
import com.cysaria.ksoap.client.diagnosis.entity.EmrInstanceBO2;
import com.cysaria.ksoap.client.diagnosis.entity.InstanceContent;

/**
 * View contract for one EMR instance (outpatient case): its record, its content, its prescription,
 * and the receive, edit and complete actions.
 */
public interface EmrInstanceView extends BaseView {

    void showLoadingDialog();

    void hideLoadingDialog();

    void showPrescriptionLoading();

    void onInstanceLoaded(EmrInstanceBO2 emrInstance);

    void showInstanceError();

    void showInstanceContent(InstanceContent content);

    void showInstanceLoadError();

    void showPrescription(EmrPrescription emrPrescription);

    void showPrescriptionError();

    void onEditSuccess();

    void onUpdateFailed();

    void onAcceptSuccess();

    void onCompleteSuccess();
}
