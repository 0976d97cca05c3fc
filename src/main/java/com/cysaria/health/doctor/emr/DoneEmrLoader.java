/*
 * Loads one page of the logged-in doctor's finished EMR records from the diagnosis service and
 * passes it to a ListObserver. loadPage builds the query and runs the blocking service call on the
 * io scheduler. The page result comes back on the main thread, where handlePage turns it into
 * progress, list data or an end-of-list signal. Each subscription is added to the inherited
 * disposables container and disposes itself after its first event.
 */
package com.cysaria.health.doctor.emr;

import android.support.annotation.Nullable;

import com.cysaria.health.common.mvp.model.PagedListModel;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.doctor.app.App;
import com.cysaria.ksoap.client.diagnosis.entity.DiaCondtionInfo;
import com.cysaria.ksoap.client.diagnosis.entity.EmrInstanceBO2;
import com.cysaria.ksoap.client.diagnosis.entity.PageEmrInstance2;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class DoneEmrLoader extends PagedListModel<EmrInstanceBO2> {

    @Override
    public void loadPage(final int page,
                         @Nullable final Map<String, Object> filters,
                         final ListObserver<EmrInstanceBO2> observer) {
        io.reactivex.Observable<PageEmrInstance2> observable = io.reactivex.Observable
                .create(new io.reactivex.ObservableOnSubscribe<PageEmrInstance2>() {
                    @Override
                    public void subscribe(io.reactivex.ObservableEmitter<PageEmrInstance2> e) throws Exception {
                        // The query holds the page number, the doctor's id and the status BE_DONE.
                        // When filters is non-null, its date_start and date_end values are cast to
                        // String and copied even if absent, so a missing key sends null. A
                        // non-String value throws, and Observable.create routes that to onError.
                        DiaCondtionInfo info = new DiaCondtionInfo();
                        info.setPage(page);
                        info.setDoctorId(App.getInstance().getDoctor().getId());
                        info.setProcessStatus("BE_DONE");
                        if (filters != null) {
                            String dateStart = (String) filters.get("date_start");
                            String dateEnd = (String) filters.get("date_end");
                            info.setConditionStartTime(dateStart);
                            info.setConditionEndTime(dateEnd);
                        }
                        PageEmrInstance2 emrInstanceInfo = App.getInstance().getDiagnosisService()
                                .pageListPatientInfoForRemote2(info); //加载已完成电子病历的信息

                        // A null page is signalled as completion, which onComplete reports as a
                        // list error with no message.
                        if (emrInstanceInfo != null) {
                            e.onNext(emrInstanceInfo);
                        } else {
                            e.onComplete();
                        }
                    }
                });

        // The timeout timer runs on the main thread; a service call that yields nothing within 10
        // seconds ends in onError with a TimeoutException.
        disposables.add(observable
                .timeout(10L, TimeUnit.SECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<PageEmrInstance2>() {

                    @Override
                    public void onNext(PageEmrInstance2 resultCode) {
                        handlePage(resultCode);
                    }

                    private void handlePage(PageEmrInstance2 emrInstanceInfo) {
                        List<EmrInstanceBO2> emrInstances = emrInstanceInfo.getEmrInstanceBO2List();
                        // A null or empty list means there is no more data, so only onListComplete
                        // is sent. Otherwise the result's page, page count and item count are
                        // reported before the items.
                        if (emrInstances != null && emrInstances.size() > 0) {
                            // 回调更新进度
                            observer.onProgressUpdate(emrInstanceInfo.getPage(), emrInstanceInfo.getPageCount());
                            // 返回数据
                            observer.onProgress(emrInstanceInfo.getItemCount());
                            observer.onListNext(emrInstances);
                        } else {
                            observer.onListComplete(); // 没有更多
                        }
                        // The emitter sends at most one page, so the observer disposes itself
                        // right after handling it.
                        dispose();
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onListError(e);
                        dispose();
                    }

                    @Override
                    public void onComplete() {
                        observer.onListError(new Throwable());
                        dispose();
                    }
                }));
    }
}
