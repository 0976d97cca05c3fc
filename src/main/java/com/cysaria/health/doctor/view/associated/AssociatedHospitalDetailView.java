package com.cysaria.health.doctor.view.associated;

import com.cysaria.health.common.callback.ProgressListener;
import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.doctor.entity.assoicated.AssociatedHospitalLaboratory;
import com.cysaria.health.doctor.entity.assoicated.AssociatedHospitalPatient;

import java.util.List;

/**
 * Also a ProgressListener. Laboratories and patients arrive through separate calls, each with its
 * own error and empty state.
 */
public interface AssociatedHospitalDetailView extends BaseView, ProgressListener {

	void showLaboratories(List<AssociatedHospitalLaboratory> laboratories);

	void showPatients(List<AssociatedHospitalPatient> patients);

	void showLaboratoryLoadError();

	void showEmpty();

	void showPatientLoadError();

	void showNoPatients();
}
