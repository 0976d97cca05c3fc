/*
 * Loads one page of electronic medical records for the logged-in doctor and hands it to a
 * ListObserver. A DiaCondtionInfo filter is built inside an RxSingle: the requested page, the
 * doctor's id, process status BE_WAITING, and a date window from two days ago to today. The SOAP
 * query runs on the io scheduler, and results come back on the main thread. A non-empty page
 * reports its page range, item count and list, and an empty page ends the list. A null page, a
 * failure or a timeout ends in onListError, and the observer disposes itself after whichever of
 * these runs.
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

/**
 * Name:EmrInstanceLoader
 * Describe:电子病历分页模型
 */
public class EmrInstanceLoader extends PagedListModel<EmrInstanceBO2> {

    @Override
    public void loadPage(final int page, @Nullable Map<String, Object> params, final ListObserver<EmrInstanceBO2> listener) {
        // The chain is added to the inherited disposables set. If no page is emitted within 10
        // seconds, timeout fails the chain with an error that reaches onError; the timer is
        // scheduled on the main-thread scheduler.
        disposables.add(io.reactivex.Observable.create(new RxSingle<PageEmrInstance2>() {
            @Override
            public void emit(io.reactivex.ObservableEmitter<PageEmrInstance2> emitter) throws Exception {
                DiaCondtionInfo conditionInfo = new DiaCondtionInfo();
                conditionInfo.setPage(page);
                // The doctor id comes from the App singleton, so a doctor must be logged in before
                // a page is requested.
                conditionInfo.setDoctorId(App.getInstance().getDoctor().getId());
                conditionInfo.setProcessStatus("BE_WAITING");
                String nowDate = DateFormatter.format(Calendar.getInstance().getTime(), "yyyy-MM-dd");
                Calendar calendar = Calendar.getInstance();
                // Calendar.add rolls across month and year boundaries. On the 1st of a month the
                // start date therefore falls on the second-to-last day of the previous month, and
                // the window always spans today plus the two days before it.
                calendar.add(Calendar.DAY_OF_MONTH, -2);
                String beforeDate = DateFormatter.format(calendar.getTime(), "yyyy-MM-dd");
                conditionInfo.setConditionStartTime(beforeDate);
                conditionInfo.setConditionEndTime(nowDate);
                PageEmrInstance2 pageEmrInstance = App.getInstance().getDiagnosisService().pageListPatientInfoForRemote2(conditionInfo);
                // A null service result is signalled as completion, not as an item. onComplete
                // below turns it into onListError with an empty Throwable, so the listener sees an
                // error rather than an end of list.
                if (pageEmrInstance != null) {
                    emitter.onNext(pageEmrInstance);
                } else {
                    emitter.onComplete();
                }
            }
        })

                .timeout(10L, TimeUnit.SECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver() {
                    @Override
                    public void onNext(Object o) {
                        handlePage((PageEmrInstance2) o);
                    }

                    // Page metadata is reported only when the list is non-empty: first the page
                    // and page count, then the item count, then the items. An empty or null list
                    // resets progress to 0 and ends the list instead.
                    public void handlePage(PageEmrInstance2 page) {
                        List<EmrInstanceBO2> list = page.getEmrInstanceBO2List();
                        if (list != null && list.size() > 0) {
                            listener.onProgressUpdate(page.getPage(), page.getPageCount());
                            listener.onProgress(page.getItemCount());
                            listener.onListNext(list);
                        } else {
                            listener.onProgress(0);
                            listener.onListComplete();
                        }
                        // Disposing right after the one page is handled ends this subscription, so
                        // no later event from the same request reaches the listener.
                        dispose();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Progress is reset to 0 before the error is reported, matching the
                        // empty-page and null-page paths.
                        listener.onProgress(0);
                        listener.onListError(e);
                        dispose();
                    }

                    @Override
                    public void onComplete() {
                        listener.onProgress(0);
                        listener.onListError(new Throwable());
                        dispose();
                    }
                }));
    }
}
