/*
 * Loads one page of snapshot records for the patient of an EMR instance within a diagnosis project
 * type. params must carry a DiagnoseProjectType under "project_type" and an EmrInstanceBO2 under
 * "emr_instance". The patient's real name and identity card are copied into an EmrHuman and sent
 * with the project's US type name, the page and a page size of 10. The io-thread task always emits
 * a list, empty when params or the page is missing. The main-thread observer turns a non-empty
 * list into onListNext and an empty one into onListComplete.
 */
package com.cysaria.health.doctor.emr;

import android.support.annotation.Nullable;

import com.cysaria.health.common.mvp.model.PagedListModel;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.entity.remoteworkstation.DiagnoseProjectType;
import com.cysaria.ksoap.client.diagnosis.entity.EmrHuman;
import com.cysaria.ksoap.client.diagnosis.entity.EmrInstanceBO2;
import com.cysaria.ksoap.client.diagnosis.entity.PageSnapshotInfo;
import com.cysaria.ksoap.client.diagnosis.entity.SnapshotInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Name:SnapshotPageLoader
 * Describe:快照分页加载器
 */
public class SnapshotPageLoader extends PagedListModel<SnapshotInfo> {
    @Override
    public void loadPage(final int page, @Nullable Map<String, Object> params, final ListObserver<SnapshotInfo> listener) {
        io.reactivex.Observable<List<SnapshotInfo>> observable = io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<List<SnapshotInfo>>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<List<SnapshotInfo>> emitter) throws Exception {
                // Without params no query is made. An empty list is emitted instead, so the
                // listener still receives onListComplete rather than nothing.
                if (params != null) {
                    DiagnoseProjectType type = (DiagnoseProjectType) params.get("project_type");
                    EmrInstanceBO2 emrInstance = (EmrInstanceBO2) params.get("emr_instance");
                    EmrHuman emrHuman = new EmrHuman();
                    emrHuman.setRealName(emrInstance.getHumanRealName());
                    emrHuman.setIdentityCard(emrInstance.getHumanIdentityCard());
                    // The last argument fixes ten items per page, so the page number counts in
                    // steps of ten records.
                    PageSnapshotInfo snapshotPage = App.getInstance().getDiagnosisService().getHumanSnapshotInfo(emrHuman, type.getTypeNameUS(), page, 10);
                    if (snapshotPage != null && snapshotPage.getList() != null) {
                        // The page range is posted through the listener from the io thread before
                        // the list is emitted, so the listener learns the range before the items
                        // reach onListNext.
                        listener.postProgressUpdate(emitter, snapshotPage.getPage(), snapshotPage.getPageCount());
                        emitter.onNext(snapshotPage.getList());
                    } else {
                        // A null page or a null list is mapped to an empty list, which ends the
                        // list instead of raising an error.
                        emitter.onNext(new ArrayList<SnapshotInfo>());
                    }
                } else {
                    emitter.onNext(new ArrayList<SnapshotInfo>());
                }
            }
        });
        // There is no timeout here, and the observer does not dispose itself. The subscription
        // stays in disposables until that set is cleared.
        disposables.add(observable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new io.reactivex.observers.DisposableObserver() {
            @Override
            public void onNext(Object list) {
                deliverList((List<SnapshotInfo>) list);
            }

            public void deliverList(List<SnapshotInfo> list) {
                if (list != null && list.size() > 0) {
                    listener.onListNext(list);
                } else {
                    listener.onListComplete();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Exceptions thrown in subscribe, such as a failing service call, reach the
                // listener unchanged.
                listener.onListError(e);
            }

            @Override
            public void onComplete() {
            }
        }));
    }
}
