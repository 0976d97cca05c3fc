/*
 * Loads a patient's upload info and delivers it to a ListObserver on the main thread. The doctor
 * service's listAppointments result is converted into PatientUploadInfo models. fetchUploadInfo
 * runs the blocking call on the io scheduler and always emits a list, which uploadInfoObserver
 * hands over.
 */
package com.cysaria.health.doctor.homepatient;

import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.entity.PatientUploadInfo;
import com.cysaria.ksoap.client.health.entity.HumanEmrData;

import java.util.ArrayList;
import java.util.List;

public class UploadInfoRepository extends BaseModel {
    public void loadUploadInfo(String id, ListObserver<PatientUploadInfo> observer) {
        disposables.add(fetchUploadInfo(id)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(uploadInfoObserver(observer)));
    }

    private io.reactivex.observers.DisposableObserver<List<PatientUploadInfo>> uploadInfoObserver(ListObserver<PatientUploadInfo> observer) {
        return new io.reactivex.observers.DisposableObserver<List<PatientUploadInfo>>() {
            @Override
            public void onNext(List<PatientUploadInfo> emrEntities) {
                handleList(emrEntities);
            }

            void handleList(List<PatientUploadInfo> emrEntities) {
                // fetchUploadInfo never emits null, so every result, including an empty one, goes
                // to onListNext. onListComplete is reached only if a null list arrives.
                if (emrEntities != null && emrEntities.size() >= 0) observer.onListNext(emrEntities);
                else observer.onListComplete();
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

    private io.reactivex.Observable<List<PatientUploadInfo>> fetchUploadInfo(String id) {
        return io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<List<PatientUploadInfo>>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<List<PatientUploadInfo>> emitter) throws Exception {
                App app = App.getInstance();
                List<HumanEmrData> entities = app.getDoctorService().listAppointments(id);
                // Starts as an empty list, so a null or empty service result still emits a list
                // instead of null, which RxJava would reject.
                List<PatientUploadInfo> list = new ArrayList<>();
                if (entities != null && entities.size() != 0) {
                    list = new ArrayList<>();
                    // Builds one PatientUploadInfo per HumanEmrData, keeping the order the service
                    // returned.
                    for (HumanEmrData emr : entities) {
                        PatientUploadInfo modellPatientUploadInfo = new PatientUploadInfo(emr);
                        list.add(modellPatientUploadInfo);
                    }

                }
                emitter.onNext(list);
            }
        });
    }
}
