/*
 * Screen where the presenter enables or disables submission and reports its success or failure,
 * plus a separate failure for adding a guide.
 */
package com.cysaria.health.doctor.view2;

import com.cysaria.health.common.callback.DismissListener;
import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.drug.common.entity.Medication;
import com.cysaria.ksoap.client.health.entity.Diagnosis;

import java.util.List;

/**
 * Also a DismissListener. showDiagnosis takes a Diagnosis, while showMedications takes Medication
 * items.
 */
public interface MedicationView extends BaseView, DismissListener {

	void showDiagnosis(Diagnosis diagnosis);

	void showMedications(List<Medication> data);

	void setSubmitEnabled(boolean enabled);

	void onSubmitSuccess();

	void onSubmitFailure();

	void loadMore();

	void showAddGuideFailure();
}
