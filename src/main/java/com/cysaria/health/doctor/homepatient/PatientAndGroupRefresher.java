/*
 * Rebuilds the local patient and group cache from the server. Under the PatientCache class lock it
 * clears the cache, reloads the groups, reloads the home patients, and then emits true. The work
 * runs on an IO thread, the VoidObserver hears the outcome on the main thread, and the
 * subscription lives in the inherited disposables. syncGroups adds a group built with no arguments
 * before the server groups. syncPatients keeps only patients for which fetchChatId returns
 * non-null.
 */
package com.cysaria.health.doctor.homepatient;

import com.cysaria.health.common.rx.RxSingle;
import com.cysaria.health.common.entity.user.HomePatient;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.app.PatientCache;
import com.cysaria.health.doctor.entity.HomePatientGroup;
import com.cysaria.ksoap.client.health.entity.FriendGroup;
import com.cysaria.ksoap.client.health.entity.HealthUserVO;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PatientAndGroupRefresher extends BaseModel {

    public void getHomePatientAndHomeGroup(final VoidObserver observer) {
        Observable<Boolean> observable = Observable.create(new RxSingle<Boolean>() {
            @Override
            public void emit(ObservableEmitter<Boolean> emitter) throws Exception {
                // PatientCache's lock, which every rebuild of the cache (PatientAndGroupSyncer,
                // DoctorRepository) and the signed list's read take: no two rebuilds interleave.
                synchronized (PatientCache.class) {
                    App app = App.getInstance();
                    // Clearing first leaves the cache empty until the rebuild ends. Code that
                    // takes the same PatientCache.class lock waits until the groups and patients
                    // are back.
                    app.getChatManager().clearAll();
                    // Groups are loaded before patients. If either step throws, the lock is
                    // released, onNext is skipped and the exception reaches onError, leaving the
                    // cache only partly rebuilt.
                    syncGroups();
                    syncPatients();
                    emitter.onNext(true);
                }
    
            }
        });
        disposables.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            observer.onVoidNext();
                        } else {
                            observer.onVoidError(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onVoidError(e);
                    }

                    @Override
                    public void onComplete() {
                        observer.onVoidError(new Throwable());
                    }
                }));
    }

    private void syncPatients() {
        // A null or empty service list leaves the cache with no home patients, because clearAll
        // has already run.
        List<HealthUserVO> users = App.getInstance().getCommonWebService().listServices();
        if (users == null || users.size() == 0) {
            return;
        }
        for (HealthUserVO proxy : users) {
            if (proxy == null) {
                continue;
            }
            HomePatient patient = new HomePatient(proxy);
            // fetchChatId's result replaces the patient, and a null result drops that user from
            // the cache.
            patient = App.getInstance().getChatManager().fetchChatId(patient);
            if (patient != null) {
                App.getInstance().getChatManager().addHomePatient(patient);
            }
        }

    }

    private void syncGroups() {
        List<FriendGroup> successGroups = App.getInstance().getCommonWebService().listVerifyTypes();
        // The group built with no arguments is added before the server groups, so the cache always
        // holds at least one group. Three server groups give four cached groups.
        HomePatientGroup normalGroup = new HomePatientGroup();
        App.getInstance().getChatManager().addGroup(normalGroup);
        if (successGroups == null || successGroups.size() == 0) {
            return;
        }
        for (FriendGroup proxy : successGroups) {
            HomePatientGroup group = new HomePatientGroup(proxy);
            App.getInstance().getChatManager().addGroup(group);
        }

    }

}
