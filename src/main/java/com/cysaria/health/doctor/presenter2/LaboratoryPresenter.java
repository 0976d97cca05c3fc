/*
 * Loads laboratory details and a user's certificates through LaboratoryModel and shows them in a
 * LaboratoryView. Both loads go through the model only when the network is available. Only
 * successful results update the view; errors go to the base observers, and completion and page
 * progress are ignored.
 */
package com.cysaria.health.doctor.presenter2;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.widget.pickerview.laboratory.Laboratory;
import com.cysaria.health.doctor.mvp.model.LaboratoryModel;
import com.cysaria.health.doctor.view.LaboratoryView;
import com.cysaria.ksoap.client.health.entity.UserCertificate;

import java.util.List;

public class LaboratoryPresenter extends BasePresenter {
    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    protected LaboratoryModel newModel() {
        return new LaboratoryModel();
    }

    /**
     * When offline the view gets showError. Online, an error only runs the base ResultObserver
     * handling, and completion does nothing, so the view is updated only when a Laboratory
     * arrives.
     */
    public void loadLaboratory() {
        if (isNetworkAvailable()) {
            ((LaboratoryModel) model).getLaboratory(new ResultObserver<Laboratory>() {
                @Override
                public void onResultNext(Laboratory laboratory) {
                    super.onResultNext(laboratory);
                    ((LaboratoryView) LaboratoryPresenter.this.view).showLaboratory(laboratory);
                }

                @Override
                public void onResultError(Throwable e) {
                    // Only the base handling runs; no view method is called for a failed load.
                    super.onResultError(e);
                }

                @Override
                public void onResultComplete() {

                }
            });
        } else {
            ((LaboratoryView) view).showError();
        }
    }

    /**
     * When offline this returns without a request or any view call, unlike loadLaboratory.
     */
    public void loadCertificates(String userId) {
        if (isNetworkAvailable()) {
            ((LaboratoryModel) model).loadCertificates(userId, new ListObserver<UserCertificate>() {
                @Override
                public void onProgressUpdate(int currentPage, int totalPage) {
                }

                @Override
                public void onListNext(List<UserCertificate> list) {
                    // The base observer runs first, then the list goes to showCertificates
                    // unchanged.
                    super.onListNext(list);
                    ((LaboratoryView) LaboratoryPresenter.this.view).showCertificates(list);
                }

                @Override
                public void onListComplete() {

                }
            });
        }
    }
}
