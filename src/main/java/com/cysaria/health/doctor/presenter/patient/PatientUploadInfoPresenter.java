/*
 * Loads a patient's upload records through an UploadInfoRepository for a PatientUploadInfoView.
 * loadUploadInfo shows loading and starts the request only when the network is available, calling
 * showError otherwise. The observer forwards the list to showUploadInfos, errors to
 * showUploadsLoadError and completion to onDismiss2, and it ignores progress updates.
 */
package com.cysaria.health.doctor.presenter.patient;

import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.doctor.entity.PatientUploadInfo;
import com.cysaria.health.doctor.homepatient.UploadInfoRepository;
import com.cysaria.health.doctor.view.patient.PatientUploadInfoView;

import java.util.List;

public class PatientUploadInfoPresenter extends BasePresenter {

    @Override
    protected BaseModel createModel() {
        return createUploadInfoRepository();
    }

    /**
     * Overridable factory called from createModel; its result is cast to UploadInfoRepository in
     * loadUploadInfo.
     */
    protected UploadInfoRepository createUploadInfoRepository() {
        return new UploadInfoRepository();
    }

    public void loadUploadInfo(String identity){
        if (isNetworkAvailable()){
            ((PatientUploadInfoView) view).showLoading();
            ((UploadInfoRepository) model).loadUploadInfo(identity, new ListObserver<PatientUploadInfo>() {
                @Override
                public void onListNext(List<PatientUploadInfo> value) {
                    super.onListNext(value);
                    ((PatientUploadInfoView) view).showUploadInfos(value);
                }

                @Override
                public void onProgressUpdate(int current, int total) {
                }

                @Override
                public void onListError(Throwable e) {
                    super.onListError(e);
                    ((PatientUploadInfoView) view).showUploadsLoadError();
                }

                @Override
                public void onListComplete() {
                    ((PatientUploadInfoView) view).onDismiss2();
                }
            });
        }else {
            ((PatientUploadInfoView) view).showError();
        }
    }
}
