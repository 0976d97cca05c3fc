/*
 * Loads every user from listAllConcerns on an IO thread and replaces the patients in PatientCache
 * with Patient wrappers for them. It then delivers the cache's patient list to a ListObserver on
 * the main thread. An empty result still clears the cached patients and ends in onListComplete.
 * The subscription goes into the inherited disposables.
 */
package com.cysaria.health.doctor.homepatient;

import com.cysaria.health.common.entity.user.Patient;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.app.PatientCache;
import com.cysaria.ksoap.client.health.entity.HealthUser;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PatientInfoListLoader extends BaseModel {

    public void getPatientInfoList(final ListObserver<Patient> listObserver) {
        Observable<List<Patient>> observable = Observable
                .create(new ObservableOnSubscribe<List<Patient>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<Patient>> emitter) throws Exception {
                        List<HealthUser> users = App.getInstance().getCommonWebService().listAllConcerns();
                        PatientCache cache = App.getInstance().getChatManager();
                        // Patients are cleared before the null check, so a null or empty server
                        // result empties the cached patients instead of keeping the old ones.
                        cache.clearPatients();
                        if (users != null && users.size() > 0) {
                            for (HealthUser user : users) {
                                cache.addPatient(new Patient(user));
                            }
                            // The emitted list is read back from the cache after all the adds, so
                            // it reflects whatever addPatient does with each entry.
                            List<Patient> patients = cache.getPatients();
                            emitter.onNext(patients);
                        } else {
                            emitter.onNext(new ArrayList<Patient>());
                        }
                    }
                });
        io.reactivex.observers.DisposableObserver<List<Patient>> observer = new io.reactivex.observers.DisposableObserver<List<Patient>>() {

            @Override
            public void onNext(List<Patient> patients) {
                // Both null from the cache and an empty list end the list with onListComplete
                // instead of delivering rows.
                if (patients == null || patients.size() == 0) {
                    listObserver.onListComplete();
                } else {
                    listObserver.onListNext(patients);
                }
            }

            // Errors go to onListError, so a refused login is handled there and not shown as an
            // empty list.
            @Override
            public void onError(Throwable throwable) {
                listObserver.onListError(throwable);
            }

            @Override
            public void onComplete() {
            }
        };

        disposables.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer));
    }

}
