package com.cysaria.health.doctor.view.patient;

import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.common.callback.DismissListener;
import com.cysaria.health.doctor.entity.PatientUploadInfo;

import java.util.List;

/**
 * View contract for the patient's upload infos, with a dedicated load error state.
 */
public interface PatientUploadInfoView extends BaseView, DismissListener {

    void showUploadInfos(List<PatientUploadInfo> uploadInfos);

    void showUploadsLoadError();
}
