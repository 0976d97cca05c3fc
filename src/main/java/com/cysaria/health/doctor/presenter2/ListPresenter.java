/*
 * Loads one page of reward records through the consultation list model and forwards the observer's
 * callbacks to a RecordListView: page ranges from progress updates, the loaded list, or a load
 * error.
 */
package com.cysaria.health.doctor.presenter2;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.doctor.presenter.ConsultationListModel;
import com.cysaria.health.doctor.view.RecordListView;
import com.cysaria.ksoap.client.health.entity.Reward;

import java.util.List;

public class ListPresenter extends BasePresenter {

    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    protected ConsultationListModel newModel() {
        return new ConsultationListModel();
    }

    public void loadPage(int page) {
        // Negative page numbers are clamped to the first page, so loadPage(-2) requests page 0.
        if (page < 0) page = 0;
        ((ConsultationListModel) model).loadConsultationPage(page, new ListObserver<Reward>(){
            @Override
            public void onProgressUpdate(int start, int length) {
                ((RecordListView)view).showPageRange(start, length);
            }

            @Override
            public void onListNext(List<Reward> list) {
                super.onListNext(list);
                ((RecordListView)view).showRecords(list);
            }

            @Override
            public void onListError(Throwable t) {
                super.onListError(t);
                ((RecordListView)view).showLoadError();
            }

            // Nothing is done on completion, because the list is already shown in onListNext.
            @Override
            public void onListComplete() {

            }
        });
    }
}
