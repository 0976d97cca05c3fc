/*
 * Loads one page of the logged-in doctor's EMR records with status BE_ERROR and passes it to a
 * ListObserver. loadPage runs the blocking service query on the io scheduler. handlePage then
 * turns the single page into progress, data or end-of-list calls on the main thread. The filters
 * argument is never read. Every path that ends without data reports progress 0 before its final
 * callback.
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

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ErrorEmrLoader extends PagedListModel<EmrInstanceBO2> {

    @Override
    public void loadPage(final int page, @Nullable Map<String, Object> filters,
                         final ListObserver<EmrInstanceBO2> observer) {
        io.reactivex.Observable<PageEmrInstance2> observable =
                io.reactivex.Observable.create(new RxSingle<PageEmrInstance2>() {
                    @Override
                    public void emit(io.reactivex.ObservableEmitter<PageEmrInstance2> e) throws Exception {
                        // The query holds the page number, the doctor's id, the status and a fixed
                        // time value of 3; no date range is set.
                        DiaCondtionInfo info = new DiaCondtionInfo();
                        info.setPage(page);
                        info.setDoctorId(App.getInstance().getDoctor().getId());
                        info.setProcessStatus("BE_ERROR");
                        info.setTime(3);
                        PageEmrInstance2 emrInstanceInfo = App.getInstance().getDiagnosisService()
                                .pageListPatientInfoForRemote2(info); //加载出错电子病历的信息

                        // A null result becomes a completion, which onComplete reports as a list
                        // error with no message.
                        if (emrInstanceInfo != null) {
                            e.onNext(emrInstanceInfo);
                        } else {
                            e.onComplete();
                        }
                    }
                });

        // The timeout timer runs on the main thread; a service call slower than 10 seconds ends in
        // onError with a TimeoutException.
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
                        // A null or empty list marks the end of data: progress is reset to 0 and
                        // onListComplete follows. Otherwise page, page count and total item count
                        // are reported before the items.
                        if (emrInstances != null && emrInstances.size() > 0) {
                            // 回调更新进度
                            observer.onProgressUpdate(emrInstanceInfo.getPage(), emrInstanceInfo.getPageCount());
                            // 返回数据
                            observer.onProgress(emrInstanceInfo.getItemCount());
                            observer.onListNext(emrInstances);
                        } else {
                            observer.onProgress(0);
                            observer.onListComplete(); // 没有更多
                        }
                        dispose();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Progress is reset to 0 before every error report, as on the empty-list
                        // path.
                        observer.onProgress(0);
                        observer.onListError(e);
                        dispose();
                    }

                    @Override
                    public void onComplete() {
                        observer.onProgress(0);
                        observer.onListError(new Throwable());
                        dispose();
                    }
                }));
    }
}
