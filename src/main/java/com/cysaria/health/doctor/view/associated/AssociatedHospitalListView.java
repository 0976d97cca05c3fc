package com.cysaria.health.doctor.view.associated;

import com.cysaria.health.common.callback.DismissListener;
import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.doctor.entity.assoicated.AssociatedHospital;

import java.util.List;

/**
 * Also a DismissListener. Hospital list with its load error and the outcome of a delete.
 */
public interface AssociatedHospitalListView extends BaseView, DismissListener {

	void showHospitals(List<AssociatedHospital> hospitals);

	void showLoadError();

	void onDeleteSuccess();

	void onDeleteFailure();
}
