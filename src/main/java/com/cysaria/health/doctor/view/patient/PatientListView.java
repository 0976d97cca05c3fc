/*
 * View callbacks for a patient list, receiving the patients to display, plus an inherited dismiss
 * callback.
 */
package com.cysaria.health.doctor.view.patient;

import com.cysaria.health.common.entity.user.Patient;
import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.common.callback.DismissListener;

import java.util.List;

public interface PatientListView extends BaseView, DismissListener {

    void showPatients(List<Patient> mPatientList);
}
