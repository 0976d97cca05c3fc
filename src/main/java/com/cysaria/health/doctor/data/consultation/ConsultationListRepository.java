/*
 * Fetches one page of consultation records from the doctor service on an IO thread and hands the
 * result to a ListObserver on the Android main thread. loadConsultationList builds the stream, and
 * listObserver adapts the single value it emits. A null service reply is replaced by a page with
 * total -1, which the adapter reports as a list error. A real page first produces a progress
 * update and then either the converted Consultation list or an end-of-list signal. The
 * subscription is kept in the disposables container inherited from BaseModel.
 */
package com.cysaria.health.doctor.data.consultation;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.entity.consultation.Consultation;
import com.cysaria.ksoap.client.health.entity.ConsultRoom;
import com.cysaria.ksoap.client.health.entity.ConsultationPage;
import com.cysaria.ksoap.client.health.entity.ConsultationInfo;
import com.cysaria.ksoap.client.health.entity.ConsultationProcessData;
import com.cysaria.ksoap.client.health.entity.ConsultationQuery;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public class ConsultationListRepository extends BaseModel {

    /**
     * The page number and query go unchanged to queryRecordsByPage. That blocking call runs only
     * once the stream is subscribed, on the IO scheduler, and the callbacks come back on the main
     * thread.
     */
    public void loadConsultationList(final int page, final ConsultationQuery query,
                                     final ListObserver<Consultation> observer) {
        disposables.add(Observable.create(new ObservableOnSubscribe<ConsultationPage>() {

            @Override
            public void subscribe(ObservableEmitter<ConsultationPage> e) throws Exception {
                ConsultationPage result = App.getInstance().getDoctorService().queryRecordsByPage(page, query);
                if (result == null) {
                    // -1 marks a failed request for the observer
                    result = new ConsultationPage();
                    result.setTotal(-1);
                }
                // Only one value is emitted and onComplete is never called, so the adapter's empty
                // onComplete plays no part. A service exception thrown here is turned into onError
                // by Observable.create.
                e.onNext(result);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(listObserver(observer)));
    }

    private io.reactivex.observers.DisposableObserver<ConsultationPage> listObserver(final ListObserver<Consultation> observer) {
        return new io.reactivex.observers.DisposableObserver() {
            @Override
            public void onNext(Object o) {
                handleResult((ConsultationPage) o);
            }

            public void handleResult(ConsultationPage result) {
                // Only the page substituted for a null reply carries -1, so this branch separates
                // a failed request from a real page.
                if (result.getTotal() == -1) {
                    observer.onListError(new Throwable());
                } else {
                    int totalCount = result.getTotal();
                    int currentOffset = result.getOffset();
                    // Progress is sent before any items, even for an empty page. For example, a
                    // page with offset 20 and total 45 gives onProgressUpdate(20, 45).
                    observer.onProgressUpdate(currentOffset, totalCount);

                    List<ConsultRoom> consultRooms = result.getConsultRooms();
                    // A null or empty room list is what ends paging: the caller gets
                    // onListComplete instead of an empty list.
                    if (consultRooms != null && consultRooms.size() > 0) {
                        List<Consultation> consultationList = new ArrayList<>();
                        for (ConsultRoom consultRoom : consultRooms) {
                            ConsultationInfo consultationInfo = consultRoom.getConsultationInfo();
                            ConsultationProcessData consultationProcess = consultRoom.getConsultationProcess();
                            // Each room becomes one Consultation built from its info, process
                            // data, patient and doctor, in the order the service returned them.
                            consultationList.add(new Consultation(consultationInfo, consultationProcess,
                                    consultRoom.getPatientInfo(), consultRoom.getDoctorInfo()));
                        }
                        observer.onListNext(consultationList);
                    } else {
                        observer.onListComplete();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                observer.onListError(e);
            }

            @Override
            public void onComplete() {
            }
        };
    }
}
