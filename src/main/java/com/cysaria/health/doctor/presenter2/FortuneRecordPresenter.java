/*
 * Fetches one page of FortuneRecordVO items from a FortuneRecordService and shows them in a
 * PagedListView. The view also gets the page range reported by the service and any load error.
 * Unlike the other network-backed presenters here, it requests without first checking the network.
 */
package com.cysaria.health.doctor.presenter2;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.doctor.presenter.FortuneRecordService;
import com.cysaria.health.doctor.view.PagedListView;
import com.cysaria.ksoap.client.health.entity.FortuneRecordVO;

import java.util.List;

public class FortuneRecordPresenter extends BasePresenter {

    @Override
    protected BaseModel createModel() {
        return createFortuneRecordService();
    }

    protected FortuneRecordService createFortuneRecordService() {
        return new FortuneRecordService();
    }

    public void loadFortuneRecords(int page) {
        // A negative page is clamped to zero, so -3 requests page 0; zero and larger values pass
        // through unchanged.
        if (page < 0) {
            page = 0;
        }
        ((FortuneRecordService) model).fetchFortuneRecords(page, new ListObserver<FortuneRecordVO>() {
            @Override
            public void onProgressUpdate(int current, int total) {
                ((PagedListView) FortuneRecordPresenter.this.view).showPageRange(current, total);
            }

            @Override
            public void onListNext(List<FortuneRecordVO> list) {
                super.onListNext(list);
                ((PagedListView) FortuneRecordPresenter.this.view).showRecords(list);
            }

            @Override
            public void onListError(Throwable th) {
                super.onListError(th);
                ((PagedListView) FortuneRecordPresenter.this.view).showLoadError();
            }

            @Override
            public void onListComplete() {

            }
        });
    }
}
