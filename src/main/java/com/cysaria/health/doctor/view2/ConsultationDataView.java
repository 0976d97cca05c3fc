/*
 * Consultation data screen that is also a DismissListener: the presenter reads the current
 * Consultation and Patient back from the view, fills it with the consultation and its data list,
 * and reports accept, refuse and load outcomes.
 */
package com.cysaria.health.doctor.view2;

import com.cysaria.health.common.callback.DismissListener;
import com.cysaria.health.common.entity.user.Patient;
import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.doctor.entity.consultation.Consultation;
import com.cysaria.health.doctor.entity.consultation.ConsultationData;

import java.util.List;

public interface ConsultationDataView extends BaseView, DismissListener {

	void onAcceptSuccess();

	void showConsultation(Consultation consultation);

	void showDataList(List<ConsultationData> dataList);

	/**
	 * The flag is true when offline; otherwise loading the consultation failed.
	 */
	void showConsultationLoadError(boolean offline);
	void setSubmitEnabled(boolean b);
	void setActionsHidden(boolean hidden);

	/**
	 * Empty state, kept apart from the load error reported through showConsultationLoadError.
	 */
	void showEmpty();

	Consultation getConsultation();

	Patient getPatient();

	void onAcceptFailure();

	void onRefuseSuccess();

	/**
	 * Asked of the view by the presenter; hideRefresh is the separate call that ends a refresh
	 * indicator.
	 */
	void refresh();

	void showProgress();

	void hideProgress();

	void hideRefresh();
}
