/*
 * Loads a further page of consultations for a search id and query through ConsultationListLoader
 * and shows them on a history view. Results go to showHistory rather than showConsultations;
 * progress, errors and completion map to onProgress, showLoadError and onDismiss2. Offline,
 * showError is called and no request is made.
 */
package com.cysaria.health.doctor.consultation.presenter;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.doctor.homepatient.ConsultationListLoader;
import com.cysaria.health.doctor.entity.consultation.Consultation;
import com.cysaria.health.doctor.view2.ConsultationHistoryView;
import com.cysaria.ksoap.client.health.entity.ConsultationQuery;

import java.util.List;

public class ConsultationNextPagePresenter extends BasePresenter<ConsultationHistoryView, ConsultationListLoader> {

    @Override
    protected BaseModel createModel() {
        return createNextPageModel();
    }

    /**
     * createModel routes through this protected factory, so a subclass can return another
     * ConsultationListLoader.
     */
    protected ConsultationListLoader createNextPageModel() {
        return new ConsultationListLoader();
    }

    public void loadNextPage(int searchId, ConsultationQuery query) {
        if (isNetworkAvailable()) {
            // The caller picks the page through searchId and query; this presenter keeps no page
            // counter between calls.
            model.loadConsultations(searchId, query, new ListObserver<Consultation>() {
                @Override
                public void onListNext(List<Consultation> result) {
                    super.onListNext(result);
                    // Each delivered list is handed to showHistory as is; whether it appends to
                    // earlier pages is up to the view.
                    view.showHistory(result);
                }

                @Override
                public void onProgressUpdate(int max, int progress) {
                    view.onProgress(max, progress);
                }

                @Override
                public void onListError(Throwable t) {
                    super.onListError(t);
                    view.showLoadError();
                }

                @Override
                public void onListComplete() {
                    view.onDismiss2();
                }
            });
        } else {
            view.showError();
        }
    }

}
