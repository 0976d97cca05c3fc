/*
 * Loads one page of UserEvaluationVO items from a PageLoadService and drives a ReportListView with
 * it. Offline, the view shows an error and no request is made. Otherwise the observer forwards
 * four things to the view, each through its own callback: the page position, the list, a load
 * error and completion.
 */
package com.cysaria.health.doctor.presenter2;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.doctor.presenter.PageLoadService;
import com.cysaria.health.doctor.view.ReportListView;
import com.cysaria.ksoap.client.health.entity.UserEvaluationVO;

import java.util.List;

public class DoctorListPresenter extends BasePresenter {
    @Override
    protected BaseModel createModel() {
        return createPageLoadService();
    }

    protected PageLoadService createPageLoadService() {
        return new PageLoadService();
    }

    /**
     * page is passed to loadPage unchanged, with no range check here.
     */
    public void loadDoctors(int page) {
        if (!isNetworkAvailable()) {
            ((ReportListView) view).showError();
            return;
        }
        ((PageLoadService) model).loadPage(page, new ListObserver<UserEvaluationVO>() {
            // The page numbers reach the view before the list, for its load-more.
            @Override
            public void onProgressUpdate(int current, int total) {
                ((ReportListView) DoctorListPresenter.this.view).onProgress(current, total);
            }

            @Override
            public void onListNext(List<UserEvaluationVO> list) {
                super.onListNext(list);
                ((ReportListView) DoctorListPresenter.this.view).showReports(list);
            }

            @Override
            public void onListError(Throwable th) {
                super.onListError(th);
                ((ReportListView) DoctorListPresenter.this.view).showLoadError();
            }

            @Override
            public void onListComplete() {
                ((ReportListView) DoctorListPresenter.this.view).onDismiss2();
            }
        });
    }
}
