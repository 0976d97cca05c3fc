/*
 * Loads two kinds of list for an associated hospital detail screen: laboratory results for a city,
 * hospital and patient name, and patients that match a ConditionEmrInstance. Each load checks the
 * network, then passes a ListObserver to the model and maps its list, error and completion
 * callbacks onto view calls. The laboratory load wraps the request in a loading indicator that
 * every callback hides. The patient load shows no indicator but forwards progress counts to the
 * view.
 */
package com.cysaria.health.doctor.presenter3;

import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.doctor.entity.assoicated.AssociatedHospitalLaboratory;
import com.cysaria.health.doctor.entity.assoicated.AssociatedHospitalPatient;
import com.cysaria.health.doctor.data.file.AssociatedHospitalDataPresenter;
import com.cysaria.health.doctor.view.associated.AssociatedHospitalDetailView;
import com.cysaria.ksoap.client.health.emr.ConditionEmrInstance;

import java.util.List;

public class LaboratoryPresenter extends BasePresenter<AssociatedHospitalDetailView, AssociatedHospitalDataPresenter>
{
    @Override
    protected AssociatedHospitalDataPresenter createModel()
    {
        return new AssociatedHospitalDataPresenter();
    }

    public void loadLaboratories(String city, String hospitalName, String patientName)
    {
        if (!isNetworkAvailable())
        {
            view.showError();
            return;
        }
        view.showLoadingIndicator();
        model.getLaboratories(city, hospitalName, patientName, new ListObserver<AssociatedHospitalLaboratory>()
        {
            @Override
            public void onListNext(List<AssociatedHospitalLaboratory> list)
            {
                super.onListNext(list);
                // The indicator is hidden before the list is shown, and the error and completion
                // callbacks hide it too, so it cannot stay up after any of them.
                view.hideLoadingIndicator();
                view.showLaboratories(list);
            }

            @Override
            public void onProgressUpdate(int current, int total)
            {
            }

            @Override
            public void onListError(Throwable throwable)
            {
                super.onListError(throwable);
                view.hideLoadingIndicator();
                view.showLaboratoryLoadError();
            }

            @Override
            public void onListComplete()
            {
                // Completion calls showEmpty unconditionally, whatever list onListNext delivered
                // earlier.
                view.hideLoadingIndicator();
                view.showEmpty();
            }
        });
    }

    public void loadPatients(ConditionEmrInstance condition)
    {
        if (!isNetworkAvailable())
        {
            view.showError();
            return;
        }
        model.getPatients(condition, new ListObserver<AssociatedHospitalPatient>()
        {
            @Override
            public void onListNext(List<AssociatedHospitalPatient> list)
            {
                super.onListNext(list);
                view.showPatients(list);
            }

            @Override
            public void onProgressUpdate(int current, int total)
            {
                // Each progress step passes its current and total counts straight to the view, so
                // 3 of 10 becomes onProgress(3, 10).
                view.onProgress(current, total);
            }

            @Override
            public void onListError(Throwable throwable)
            {
                super.onListError(throwable);
                view.showPatientLoadError();
            }

            @Override
            public void onListComplete()
            {
                // Completion always calls showNoPatients, with no check of earlier results.
                view.showNoPatients();
            }
        });
    }
}
