/*
 * View callbacks for a patient's uploaded data: the data list and a progress indicator.
 */
package com.cysaria.health.doctor.view.patient;

import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.doctor.entity.PatientUploadData;

import java.util.List;

public interface PatientUploadDataView extends BaseView {

    void showUploadData(List<PatientUploadData> datas);

    void showProgress();
}
