/*
 * Runs consultation searches for a search id and query through UnreadConsultationLoader and shows
 * the results on a list view, and it also answers an unread check for a key. Search callbacks map
 * results to showConsultations, progress to onProgress, errors to showLoadError and completion to
 * onDismiss2. Offline, the search calls showError and sends nothing, while the unread check runs
 * regardless of connectivity.
 */
package com.cysaria.health.doctor.consultation.presenter;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.doctor.data.consultation.UnreadConsultationLoader;
import com.cysaria.health.doctor.entity.consultation.Consultation;
import com.cysaria.health.doctor.view2.ConsultationListView;
import com.cysaria.ksoap.client.health.entity.ConsultationQuery;

import java.util.List;

public class ConsultationSearchPresenter extends BasePresenter<ConsultationListView, UnreadConsultationLoader> {

    @Override
    protected BaseModel createModel() {
        return createSearchModel();
    }

    /**
     * Protected factory that createModel delegates to, so a subclass can supply another
     * UnreadConsultationLoader.
     */
    protected UnreadConsultationLoader createSearchModel() {
        return new UnreadConsultationLoader();
    }

    /**
     * Returns model.isMessageUnread for the key synchronously; it neither touches the view nor
     * checks the network.
     */
    public boolean checkSearchKey(String searchKey) {
        return model.isMessageUnread(searchKey);
    }

    public void searchConsultations(int searchId, ConsultationQuery query) {
        if (isNetworkAvailable()) {
            // No loading indicator is shown before the request, so the view only learns of
            // activity through onProgress and onDismiss2.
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
