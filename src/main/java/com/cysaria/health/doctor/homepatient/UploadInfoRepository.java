package com.cysaria.health.doctor.homepatient;

import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.entity.PatientUploadInfo;
import com.cysaria.ksoap.client.health.entity.HumanEmrData;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a patient's EMR data through the health service and maps each HumanEmrData entry to one
 * PatientUploadInfo.
 */
public class UploadInfoRepository extends BaseModel {
    public void loadUploadInfo(String id, ListObserver<PatientUploadInfo> observer) {
        disposables.a(fetchUploadInfo(id)
            .b(io.reactivex.e.a.b())
            .a(io.reactivex.a.b.a.a())
            .c(uploadInfoObserver(observer)));
    }

    private io.reactivex.c.a<List<PatientUploadInfo>> uploadInfoObserver(ListObserver<PatientUploadInfo> observer) {
        return new io.reactivex.c.a<List<PatientUploadInfo>>() {
            @Override
            public void onNext(List<PatientUploadInfo> emrEntities) {
                handleList(emrEntities);
            }

            // Lists from fetchUploadInfo are never null, so they always reach onListNext, whether
            // empty or not.
            void handleList(List<PatientUploadInfo> emrEntities) {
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

    private io.reactivex.g<List<PatientUploadInfo>> fetchUploadInfo(String id) {
        return io.reactivex.g.a(new io.reactivex.i<List<PatientUploadInfo>>() {
            @Override
            public void a_(io.reactivex.h<List<PatientUploadInfo>> emitter) throws Exception {
                App app = App.getInstance2();
                // A null or empty reply leaves the list empty instead of emitting null.
                List<HumanEmrData> entities = app.getHealthService().listEmrData(id);
                List<PatientUploadInfo> list = new ArrayList<>();
                if (entities != null && entities.size() != 0) {
                    list = new ArrayList<>();
                    for (HumanEmrData emr : entities) {
                        PatientUploadInfo modellPatientUploadInfo = new PatientUploadInfo(emr);
                        list.add(modellPatientUploadInfo);
                    }

                }
                // Exactly one list per subscription, in the order the service returned the
                // entries.
                emitter.onNext(list);
            }
        });
    }
}
