/*
 * View callbacks for a prescription screen. They cover a loading state, the loaded prescription
 * and instance content, and separate errors for the record and the prescription.
 */
package com.cysaria.health.doctor.diagnosis;

import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.drug.common.entity.EmrPrescription;
import com.cysaria.ksoap.client.diagnosis.entity.InstanceContent;

public interface PrescriptionView extends BaseView {

    void showPrescription(EmrPrescription prescription);

    void showInstanceContent(InstanceContent instanceContent);

    void showRecordLoadError();

    void showPrescriptionError();

    void showPrescriptionLoading();
}
