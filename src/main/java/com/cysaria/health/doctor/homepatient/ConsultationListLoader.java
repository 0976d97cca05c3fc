/*
 * Fetches one page of consultation rooms from the doctor web service on an IO thread and hands the
 * result to a ListObserver on the Android main thread. loadConsultations builds the stream with
 * observeConsultations, subscribes it with the callback from consultationCallback, and registers
 * the subscription in the inherited disposables. The callback first reports the page position and
 * then either ends the list or passes a list of Consultation objects, one per room.
 */
package com.cysaria.health.doctor.homepatient;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.entity.consultation.Consultation;
import com.cysaria.ksoap.client.health.entity.ConsultRoom;
import com.cysaria.ksoap.client.health.entity.ConsultationPage;
import com.cysaria.ksoap.client.health.entity.ConsultationQuery;
import com.cysaria.ksoap.client.health.entity.ConsultationInfo;
import com.cysaria.ksoap.client.health.entity.HealthUser;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ConsultationListLoader extends BaseModel {

    /**
     * page and query are passed unchanged to queryRecordsByPage, and nothing here checks the page
     * range.
     */
    public void loadConsultations(int page, ConsultationQuery query, ListObserver<Consultation> observer) {
        Observable<ConsultationPage> observable = observeConsultations(page, query);
        // subscribeOn(io) keeps the blocking service call off the main thread, and
        // observeOn(mainThread) lets the observer update views directly.
        disposables.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(consultationCallback(observer)));
    }

    private io.reactivex.observers.DisposableObserver<ConsultationPage> consultationCallback(ListObserver<Consultation> observer) {
        return new io.reactivex.observers.DisposableObserver<ConsultationPage>() {
            @Override
            public void onNext(ConsultationPage entity) {
                // Progress is reported before the rows. For page 2 of 5 the observer gets
                // onProgressUpdate(2, 5) and then onListNext or onListComplete.
                int totalPage = entity.getTotalPage();
                int curPage = entity.getCurrentPage();
                observer.onProgressUpdate(curPage, totalPage);
                List<ConsultRoom> bObjs = entity.getConsultRooms();
                // A null room list ends the list instead of delivering rows. This can also happen
                // with the empty ConsultationPage that replaces a null service response.
                if (bObjs == null || bObjs.size() < 0) {
                    observer.onListComplete();
                } else {
                    List<Consultation> result = new ArrayList<>();
                    // Builds one Consultation per room, in server order, from the room's inquiry,
                    // process, patient proxy and doctor: the list rows show the process state.
                    for (ConsultRoom obj : bObjs) {
                        ConsultationInfo inquiry = obj.getConsultationInfo();
                        HealthUser patientProxy = obj.getPatientInfo();
                        result.add(new Consultation(inquiry, obj.getConsultationProcess(), patientProxy, obj.getDoctorInfo()));
                    }
                    observer.onListNext(result);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                observer.onListError(throwable);
            }

            @Override
            public void onComplete() {}
        };
    }

    private Observable<ConsultationPage> observeConsultations(final int page, final ConsultationQuery query) {
        return Observable.create(new ObservableOnSubscribe<ConsultationPage>() {
            @Override
            public void subscribe(ObservableEmitter<ConsultationPage> emitter) throws Exception {
                // This runs on the IO scheduler. An exception thrown by the service call leaves
                // subscribe and arrives at the callback's onError, which forwards it as
                // onListError.
                ConsultationPage bEntity = App.getInstance().getDoctorService().queryRecordsByPage(page, query);
                // A null response becomes an empty page, so onNext is never given null. Its fields
                // are whatever ConsultationPage's no-argument constructor leaves.
                bEntity = bEntity == null ? new ConsultationPage() : bEntity;
                // Only onNext is emitted here, and the callback's onComplete is empty.
                emitter.onNext(bEntity);
            }
        });
    }

}
