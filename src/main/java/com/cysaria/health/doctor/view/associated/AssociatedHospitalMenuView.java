package com.cysaria.health.doctor.view.associated;

import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.ksoap.client.health.emr.EmrInstanceDetail;

/**
 * Record detail screen driven by one EmrInstanceDetail.
 */
public interface AssociatedHospitalMenuView extends BaseView {

	void showRecordDetail(EmrInstanceDetail instance);

	void showLoadError();
}
