/*
 * Contract for a list screen that receives Consultation items from a presenter.
 */
package com.cysaria.health.doctor.view2;

import com.cysaria.health.common.callback.DismissListener;
import com.cysaria.health.common.callback.ProgressListener;
import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.doctor.entity.consultation.Consultation;

import java.util.List;

/**
 * Also a DismissListener and ProgressListener. showLoadError reports a failed load.
 */
public interface ConsultationListView extends BaseView, DismissListener, ProgressListener {

	/**
	 * How a new list combines with rows already shown is left to the implementation.
	 */
	void showConsultations(List<Consultation> consultations);

	void showLoadError();
}
