/*
 * Loads the full patient list into a PatientListView through a PatientInfoListLoader. No
 * connectivity check is made, so getPatientInfoList is called every time, right after showLoading.
 */
package com.cysaria.health.doctor.presenter.patient;

import com.cysaria.health.common.entity.user.Patient;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.doctor.homepatient.PatientInfoListLoader;
import com.cysaria.health.doctor.view.patient.PatientListView;

import java.util.List;

public class PatientListPresenter extends BasePresenter {
    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    protected PatientInfoListLoader newModel() {
        return new PatientInfoListLoader();
    }

    /**
     * Loads a list of all patients.
     */
    public void loadPatientList() {
        ((PatientListView) view).showLoading();
        ((PatientInfoListLoader) model).getPatientInfoList(new ListObserver<Patient>() {
            @Override
            public void onListNext(List<Patient> patients) {
                super.onListNext(patients);
                ((PatientListView) view).showPatients(patients);
            }

            // Progress updates are ignored.
            @Override
            public void onProgressUpdate(int count, int total) {
            }

            // A failure reaches only the base observer's onListError; the view gets no error
            // callback. Any dismissal after showLoading comes from onDismiss2 in onListComplete.
            @Override
            public void onListError(Throwable throwable) {
                super.onListError(throwable);
            }

            @Override
            public void onListComplete() {
                ((PatientListView) view).onDismiss2();
            }
        });
    }
}
