/*
 * Loads one page of the current doctor's finished EMR instances for a paged list, filtered by the
 * patient name carried in the params map. loadPage builds a DiaCondtionInfo query with status
 * "BE_DONE" and runs it through the diagnosis service on the io scheduler. The page's list is
 * delivered to the ListObserver on the main thread. Missing params or a missing result become an
 * empty list, and the subscriber reports that as onListComplete. The subscription is kept in the
 * inherited disposables so the owning model can cancel it.
 */
package com.cysaria.health.doctor.emr;

import android.support.annotation.Nullable;

import com.cysaria.health.common.mvp.model.PagedListModel;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.common.rx.RxSingle;
import com.cysaria.health.doctor.app.App;
import com.cysaria.ksoap.client.diagnosis.entity.DiaCondtionInfo;
import com.cysaria.ksoap.client.diagnosis.entity.EmrInstanceBO2;
import com.cysaria.ksoap.client.diagnosis.entity.PageEmrInstance2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class DoneEmrListLoader extends PagedListModel<EmrInstanceBO2> {

    @Override
    public void loadPage(final int page, @Nullable final Map<String, Object> params, final ListObserver<EmrInstanceBO2> observer) {
        Observable<List<EmrInstanceBO2>> observable = Observable.create(new RxSingle<List<EmrInstanceBO2>>() {
            @Override
            public void emit(ObservableEmitter<List<EmrInstanceBO2>> emitter) throws Exception {
                if (params != null) {
                    // When params is non-null it must hold an EmrInstanceBO2 under "emr_instance".
                    // Only its humanRealName is used, as the name filter for the query.
                    EmrInstanceBO2 diaCondtionName = (EmrInstanceBO2) params.get("emr_instance");
                    DiaCondtionInfo info = new DiaCondtionInfo();
                    info.setPage(page);
                    // The current doctor's id from App scopes the query, so each doctor only gets
                    // their own instances.
                    info.setDoctorId(App.getInstance().getDoctor().getId());
                    info.setHumanRealName(diaCondtionName.getHumanRealName());
                    info.setProcessStatus("BE_DONE");
                    info.setTime(3);

                    PageEmrInstance2 pageInstance = App.getInstance().getDiagnosisService().pageListPatientInfoForRemote2(info);
                    if (pageInstance != null && pageInstance.getEmrInstanceBO2List() != null) {
                        // Progress goes out before the page's list reaches onNext below.
                        observer.postProgressUpdate(emitter, pageInstance.getPage(), pageInstance.getPageCount());
                        emitter.onNext(pageInstance.getEmrInstanceBO2List());
                    } else {
                        // A null page or a null list becomes an empty list, so the subscriber
                        // treats it as end-of-data rather than as an error.
                        emitter.onNext(new ArrayList<EmrInstanceBO2>());
                    }
                } else {
                    // Without params there is no name filter to build, so no request is made and
                    // the page is reported as empty.
                    emitter.onNext(new ArrayList<EmrInstanceBO2>());
                }
            }
        });

        // The request runs on the io scheduler and the callbacks run on the main thread, with no
        // timeout. Adding the subscription to disposables lets the model cancel it.
        disposables.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<EmrInstanceBO2>>() {
                    @Override
                    public void onNext(List<EmrInstanceBO2> o) {
                        handleList(o);
                    }

                    private void handleList(List<EmrInstanceBO2> list) {
                        // Both a null list and a list of size 0 go to onListComplete instead of
                        // onListNext, so the observer never receives an empty page of items.
                        if (list != null && list.size() > 0) {
                            observer.onListNext(list);
                        } else {
                            observer.onListComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable e1) {
                        observer.onListError(e1);
                    }

                    @Override
                    public void onComplete() {
                        // Source completion is reported through onListComplete as well.
                        observer.onListComplete();
                    }
                }));
    }
}
