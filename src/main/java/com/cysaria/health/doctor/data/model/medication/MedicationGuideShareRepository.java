package com.cysaria.health.doctor.data.model.medication;

import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.drug.common.entity.MedicationGuide;
import com.cysaria.ksoap.client.health.entity.UserGoodsTemplate;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.observers.DisposableObserver;

/**
 * Model behind the doctor's list of medication guides. Sharing a guide with a patient hands back
 * the guide in its share form (JSON), which the chat sends. The shopping service offers no
 * operation that lists or deletes a doctor's goods templates, so those two requests fail.
 */
public class MedicationGuideShareRepository extends BaseModel {

    public void shareGuide(final String patientId, final MedicationGuide guide, final ResultObserver<String> observer) {
        disposables.add(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                if (patientId == null || guide == null || guide.getId() == null) {
                    e.onError(new Throwable("share medication guide failed"));
                } else {
                    e.onNext(guide.transformToShareMedicationGuide());
                }
            }
        }).subscribeWith(new DisposableObserver<String>() {
            @Override
            public void onNext(String value) {
                observer.onResultNext(value);
            }

            @Override
            public void onError(Throwable e) {
                observer.onResultError(e);
            }

            @Override
            public void onComplete() {
            }
        }));
    }

    public void loadGuideList(UserGoodsTemplate template, int offset, int limit, ListObserver<MedicationGuide> observer) {
        observer.onListError(new UnsupportedOperationException("the shopping service has no operation listing goods templates"));
    }

    public void deleteGuide(MedicationGuide guide, VoidObserver observer) {
        observer.onVoidError(new UnsupportedOperationException("the shopping service has no operation deleting a goods template"));
    }
}
