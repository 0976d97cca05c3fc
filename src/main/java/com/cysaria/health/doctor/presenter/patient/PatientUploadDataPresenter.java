/*
 * Loads a patient's uploaded data through an UploadDataRepository for a PatientUploadDataView.
 * loadUploadData shows loading and calls the repository only when the network is available;
 * otherwise it calls showError. Results go to showUploadData, while the progress and completion
 * callbacks do nothing in this class.
 */
package com.cysaria.health.doctor.presenter.patient;

import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.doctor.entity.PatientUploadData;
import com.cysaria.health.doctor.homepatient.UploadDataRepository;
import com.cysaria.health.doctor.view.patient.PatientUploadDataView;

import java.util.List;

public class PatientUploadDataPresenter extends BasePresenter {

    @Override
    protected BaseModel createModel() {
        return createUploadDataRepository();
    }

    protected UploadDataRepository createUploadDataRepository() {
        return new UploadDataRepository();
    }

    /**
     * identity goes to the repository unchanged. showLoading is called before the request starts,
     * so the view is already loading when any callback runs.
     */
    public void loadUploadData(String identity){
        if (isNetworkAvailable()){
            ((PatientUploadDataView) view).showLoading();
            ((UploadDataRepository) model).loadUploadData(identity, new ListObserver<PatientUploadData>() {
                @Override
                public void onListNext(List<PatientUploadData> value) {
                    super.onListNext(value);
                    ((PatientUploadDataView) view).showUploadData(value);
                }

                // Progress updates for this list are ignored.
                @Override
                public void onProgressUpdate(int current, int total) {
                }

                @Override
                public void onListError(Throwable e) {
                    super.onListError(e);
                    ((PatientUploadDataView) view).showProgress();
                }

                @Override
                public void onListComplete() {
                }
            });
        }else {
            ((PatientUploadDataView) view).showError();
        }
    }
}
