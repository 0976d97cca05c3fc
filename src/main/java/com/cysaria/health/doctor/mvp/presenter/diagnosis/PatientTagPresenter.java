/*
 * Loads a list of strings for a patient id through an EmrIdListLoader model and shows it on a
 * StringListView. Each of the three observer callbacks hides loading first, so the spinner shown
 * before the request clears whichever way the request ends.
 */
package com.cysaria.health.doctor.mvp.presenter.diagnosis;

import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.doctor.emr.EmrIdListLoader;
import com.cysaria.health.doctor.diagnosis.StringListView;

import java.util.List;

public class PatientTagPresenter extends BasePresenter {
    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    /**
     * loadTags casts model to EmrIdListLoader, so an override must return that type.
     */
    protected EmrIdListLoader newModel() {
        return new EmrIdListLoader();
    }

    public void loadTags(String patientId) {
        ((StringListView) view).showLoading();
        ((EmrIdListLoader) model).loadIdList(patientId, new ResultObserver<List<String>>() {
            @Override
            public void onResultNext(List<String> strings) {
                super.onResultNext(strings);
                ((StringListView) view).hideLoading();
                ((StringListView) view).showStrings(strings);
            }

            @Override
            public void onResultError(Throwable e) {
                super.onResultError(e);
                ((StringListView) view).hideLoading();
                ((StringListView) view).showLoadError();
            }

            // Completion calls showEmpty without checking whether a list was delivered before it.
            // If the observer receives completion after onResultNext, showEmpty follows
            // showStrings.
            @Override
            public void onResultComplete() {
                super.onResultComplete();
                ((StringListView) view).hideLoading();
                ((StringListView) view).showEmpty();
            }
        });
    }
}
