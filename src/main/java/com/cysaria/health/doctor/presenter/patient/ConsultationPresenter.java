/*
 * Loads a page of consultations into a ConsultationView through a ConsultationListLoader held in
 * the inherited model field. The request is made only when the network is available; otherwise the
 * view gets showError. showLoading is called before the request, and onDismiss2 is called from the
 * completion callback.
 */
package com.cysaria.health.doctor.presenter.patient;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.doctor.entity.consultation.Consultation;
import com.cysaria.health.doctor.homepatient.ConsultationListLoader;
import com.cysaria.health.doctor.view.patient.ConsultationView;
import com.cysaria.ksoap.client.health.entity.ConsultationQuery;

import java.util.List;

public class ConsultationPresenter extends BasePresenter {
    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    protected ConsultationListLoader newModel() {
        return new ConsultationListLoader();
    }

    /**
     * Loads a list of consultations.
     *
     * @param offset the index from which to start the request
     * @param query the query object for the request
     */
    public void loadConsultations(int offset, ConsultationQuery query) {
        // offset and query go to the loader unchanged. Progress counts are forwarded to
        // onProgress, a delivered list to showConsultations, and a failure to
        // showConsultationsLoadError. The error handler does not call onDismiss2 itself, so
        // dismissal on that path depends on onListComplete also being invoked.
        if (isNetworkAvailable()) {
            ((ConsultationView) view).showLoading();
            ((ConsultationListLoader) model).loadConsultations(offset, query, new ListObserver<Consultation>() {
                @Override
                public void onListNext(List<Consultation> consultations) {
                    super.onListNext(consultations);
                    ((ConsultationView) view).showConsultations(consultations);
                }

                @Override
                public void onProgressUpdate(int count, int total) {
                    ((ConsultationView) view).onProgress(count, total);
                }

                @Override
                public void onListError(Throwable throwable) {
                    super.onListError(throwable);
                    ((ConsultationView) view).showConsultationsLoadError();
                }

                @Override
                public void onListComplete() {
                    ((ConsultationView) view).onDismiss2();
                }
            });
        } else {
            ((ConsultationView) view).showError();
        }
    }
}
