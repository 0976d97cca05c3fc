package com.cysaria.health.doctor.presenter;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.doctor.app.App;
import com.cysaria.ksoap.client.health.entity.ConditionPage;
import com.cysaria.ksoap.client.health.entity.Reward;

import java.util.ArrayList;
import java.util.List;

public class ConsultationListModel extends BaseModel {
    public ConsultationListModel() {
    }

    public void loadConsultationPage(int pageNumber, ListObserver<Reward> observer) {
        disposables.a(io.reactivex.g.a(new io.reactivex.i<List<Reward>>() {
            @Override
            public void a_(io.reactivex.h<List<Reward>> emitter) throws Exception {
                ConditionPage conditionPage = App.getInstance2().getApiClient().listRewards(pageNumber, 10, null, null);
                if (conditionPage == null || conditionPage.getRecords() == null || conditionPage.getRecords().size() <= 0) {
                    observer.onProgressUpdate(1, 1);
                    emitter.onNext(new ArrayList<Reward>());
                } else {
                    int total = conditionPage.getTotalPages();
                    observer.onProgressUpdate(conditionPage.getPageIndex(), total);
                    emitter.onNext(conditionPage.getRecords());
                }
            }
        }).b(io.reactivex.e.a.b())
                .a(io.reactivex.a.b.a.a())
                .c(new io.reactivex.c.a<List<Reward>>() {
                    @Override
                    public void onNext(List<Reward> list) {
                        handleList(list);
                    }

                    private void handleList(List<Reward> list) {
                        observer.onListNext(list);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        observer.onListError(throwable);
                    }

                    @Override
                    public void onComplete() {
                    }
                })
        );
    }
}
