/*
 * Loads consultations for a search id and query through
 * ConsultationListRepository.loadConsultationList and hands them to a list view. The callback
 * wiring matches the other list presenters: results to showConsultations, progress to onProgress,
 * errors to showLoadError, completion to onDismiss2. No loading indicator is shown before the
 * request, and offline the view only gets showError.
 */
package com.cysaria.health.doctor.consultation.presenter;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.doctor.data.consultation.ConsultationListRepository;
import com.cysaria.health.doctor.entity.consultation.Consultation;
import com.cysaria.health.doctor.view2.ConsultationListView;
import com.cysaria.ksoap.client.health.entity.ConsultationQuery;

import java.util.List;

public class ConsultationListPresenter extends BasePresenter<ConsultationListView, ConsultationListRepository> {

    @Override
    protected BaseModel createModel() {
        return createListModel();
    }

    /**
     * Protected factory that createModel delegates to; overriding it swaps the repository.
     */
    protected ConsultationListRepository createListModel() {
        return new ConsultationListRepository();
    }

    public void loadConsultations(int searchId, ConsultationQuery query) {
        if (isNetworkAvailable()) {
            // searchId and query are forwarded unchanged to the repository; this presenter does no
            // filtering or paging itself.
            model.loadConsultationList(searchId, query, new ListObserver<Consultation>() {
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
