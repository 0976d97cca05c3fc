/*
 * Fetches the first page of consultations for a search id and query and pushes it to a list view.
 * A loading indicator is shown before the request; results go to showConsultations, progress ticks
 * are forwarded to onProgress, a failure calls showLoadError and completion calls onDismiss2.
 * Offline, showError is called and nothing is requested.
 */
package com.cysaria.health.doctor.consultation.presenter;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.doctor.data.consultation.ConsultationLoader;
import com.cysaria.health.doctor.entity.consultation.Consultation;
import com.cysaria.health.doctor.view2.ConsultationListView;
import com.cysaria.ksoap.client.health.entity.ConsultationQuery;

import java.util.List;

public class ConsultationFirstPagePresenter extends BasePresenter<ConsultationListView, ConsultationLoader> {

    @Override
    protected BaseModel createModel() {
        return createFirstPageModel();
    }

    /**
     * Protected so a subclass can supply a different ConsultationLoader; createModel routes
     * through it.
     */
    protected ConsultationLoader createFirstPageModel() {
        return new ConsultationLoader();
    }

    public void loadFirstPage(int searchId, ConsultationQuery query) {
        if (isNetworkAvailable()) {
            // Unlike the list and search presenters, this one shows a loading indicator first; no
            // callback here hides it by name, so closing it is left to the view's handling of
            // onDismiss2 or showLoadError.
            view.showLoadingIndicator();
            model.loadConsultations(searchId, query, new ListObserver<Consultation>() {
                @Override
                public void onListNext(List<Consultation> result) {
                    super.onListNext(result);
                    view.showConsultations(result);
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
