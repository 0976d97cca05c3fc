package com.cysaria.health.doctor.view2;

import com.cysaria.health.common.callback.DismissListener;
import com.cysaria.health.common.entity.user.Patient;
import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.doctor.entity.consultation.Consultation;
import com.cysaria.health.doctor.entity.consultation.ConsultationData;

import java.util.List;

/**
 * Also a DismissListener. getConsultation and getPatient let callers read the records the screen
 * currently holds.
 */
public interface ConsultationDataView extends BaseView, DismissListener {

	void openDataPicker();

	void showConsultation(Consultation consultation);

	void showDataList(List<ConsultationData> dataList);

	/**
	 * Loading, submit and edit states are each set by a separate flag.
	 */
	void setLoading(boolean b);
	void setSubmitEnabled(boolean b);
	void setEditable(boolean b);

	void showEmpty();

	Consultation getConsultation();

	Patient getPatient();

	void showLoading();

	void applyStatusBar();

	void refresh();

	void showProgress();

	void hideProgress();

	void hideRefresh();
}
