/*
 * Loads one page of the current doctor's EMR instances in process status "BE_RUNNING". The
 * condition start and end times span from two days before today through today. The page is fetched
 * on the io scheduler with a 10-second timeout. On the main thread, the page position, the item
 * count and the list are passed to the ListObserver. Every outcome also reports a progress count,
 * which is 0 on empty pages and on failures, and the subscription disposes itself after the first
 * outcome.
 */
package com.cysaria.health.doctor.emr;

import android.support.annotation.Nullable;

import com.cysaria.health.common.mvp.model.PagedListModel;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.common.rx.RxSingle;
import com.cysaria.health.common.utils.date.DateFormatter;
import com.cysaria.health.doctor.app.App;
import com.cysaria.ksoap.client.diagnosis.entity.DiaCondtionInfo;
import com.cysaria.ksoap.client.diagnosis.entity.EmrInstanceBO2;
import com.cysaria.ksoap.client.diagnosis.entity.PageEmrInstance2;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class RunningEmrLoader extends PagedListModel<EmrInstanceBO2> {

    @Override
    public void loadPage(final int page, @Nullable Map<String, Object> params, final ListObserver<EmrInstanceBO2> observer) {
        Observable<PageEmrInstance2> observable = Observable.create(new RxSingle<PageEmrInstance2>() {

            @Override
            public void emit(ObservableEmitter<PageEmrInstance2> emitter) throws Exception {
                DiaCondtionInfo info = new DiaCondtionInfo();
                info.setPage(page);
                info.setDoctorId(App.getInstance().getDoctor().getId());
                info.setProcessStatus("BE_RUNNING");
                // Both ends of the window are formatted as yyyy-MM-dd from the device clock, so
                // the window covers whole days rather than exact times.
                String now = DateFormatter.format(Calendar.getInstance().getTime(), "yyyy-MM-dd");
                // query window: from two days ago until today
                Calendar calendar = Calendar.getInstance();
                // Calendar.add rolls back across month and year boundaries, so on the first day of
                // a month the start date lands in the previous month.
                calendar.add(Calendar.DAY_OF_MONTH, -2);
                info.setConditionStartTime(DateFormatter.format(calendar.getTime(), "yyyy-MM-dd"));
                info.setConditionEndTime(now);
                PageEmrInstance2 pageInstance = App.getInstance().getDiagnosisService().pageListPatientInfoForRemote2(info);
                // A null page completes the source without an item, and onComplete turns that into
                // a list error with progress 0.
                if (pageInstance != null) {
                    emitter.onNext(pageInstance);
                } else {
                    emitter.onComplete();
                }
            }
        });

        disposables.add(observable.timeout(10L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<PageEmrInstance2>() {
                    @Override
                    public void onNext(PageEmrInstance2 o) {
                        handleInstance(o);
                    }

                    private void handleInstance (PageEmrInstance2 pageInstance) {
                        // The whole page object is emitted, so the emptiness check and the
                        // progress reporting happen here on the main thread rather than in emit.
                        List<EmrInstanceBO2> emrInstanceBO2List = pageInstance.getEmrInstanceBO2List();
                        if (emrInstanceBO2List != null && emrInstanceBO2List.size() > 0) {
                            // Page position goes out first, then the item count, then the items.
                            // For example, a reply with page 1, pageCount 3 and itemCount 25 calls
                            // onProgressUpdate(1, 3), then onProgress(25), then onListNext.
                            observer.onProgressUpdate(pageInstance.getPage(), pageInstance.getPageCount());
                            observer.onProgress(pageInstance.getItemCount());
                            observer.onListNext(emrInstanceBO2List);
                        } else {
                            // A null or empty list resets the progress count to 0 before the list
                            // is ended.
                            observer.onProgress(0);
                            observer.onListComplete();
                        }

                        dispose();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors, including a TimeoutException from the 10-second timeout, also
                        // reset progress to 0 before onListError.
                        observer.onProgress(0);
                        observer.onListError(e);

                        dispose();
                    }

                    @Override
                    public void onComplete() {
                        observer.onProgress(0);
                        // Completion only happens when the service returned null, so it is
                        // reported as a list error rather than as end-of-data.
                        observer.onListError(new Throwable());

                        dispose();
                    }
                }));
    }
}
