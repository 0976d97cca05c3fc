/*
 * Three public entry points each build an Observable for the service work. Each subscribes it on
 * an io thread, delivers on the main thread, and adds the subscription to the inherited
 * disposables. submitAudit saves an email and cancelAudit saves a description; both use
 * sendMessage and report through a VoidObserver. loadDoctorAudit fetches the audit process by
 * account and hands a DoctorAudit to a ResultObserver. The App singleton supplies the service and
 * the cached Doctor, and every state change happens on the io thread before the result is emitted.
 */
package com.cysaria.health.doctor.mvp.model;

import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.common.entity.user.Doctor;
import com.cysaria.health.common.entity.user.DoctorAudit;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.utils.AttachmentUtils;
import com.cysaria.health.doctor.app.App;
import com.cysaria.ksoap.client.health.entity.AuditProcess;
import com.cysaria.ksoap.client.health.entity.UserAllInfoVO;
import com.cysaria.ksoap.client.health.service2.DoctorService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Profile writes for the logged-in doctor. Each one calls the service first and changes the cached
 * Doctor only when the reply is a success code. No observable here ever calls onComplete; each
 * emits one item or an error.
 */
public class DoctorAuditModel extends BaseModel{

    /**
     * Sends only the email, through saveEmail, and reports whether the server accepted it.
     */
    public void submitAudit(String email, VoidObserver voidObserver) {
        Observable<Boolean> observable = saveEmail(email);
        disposables.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(resultObserver(voidObserver)));
    }

    /**
     * Sends only the description, through saveDescription. No audit state is touched here.
     */
    public void cancelAudit(String description, VoidObserver voidObserver) {
        Observable<Boolean> observable = saveDescription(description);
        disposables.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(resultObserver(voidObserver)));
    }

    /**
     * id is the account passed to getDoctorByAccount together with the kind "user".
     */
    public void loadDoctorAudit(String id,ResultObserver<DoctorAudit> resultObserver){
        Observable<DoctorAudit> observable = fetchDoctorAudit(id);
        disposables.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(auditObserver(resultObserver)));
    }
    
    private DisposableObserver<DoctorAudit> auditObserver(final ResultObserver<DoctorAudit> callback){
        return new DisposableObserver<DoctorAudit>() {
            @Override
            public void onNext(DoctorAudit audit) {
                handleAudit(audit);
            }
            
            public void handleAudit(DoctorAudit audit){
                // There is no filtering here; every emitted audit is forwarded as it is.
                callback.onResultNext(audit);
            }
            
            @Override
            public void onError(Throwable e) {
                // Exceptions from the service call or from building the DoctorAudit arrive here.
                callback.onResultError(e);
            }

            @Override
            public void onComplete() {

            }
        };
    }
    
    /**
     * A false result reaches onVoidError with a null throwable, so callbacks must accept a null
     * error.
     */
    private DisposableObserver<Boolean> resultObserver(final VoidObserver callback) {
        return new DisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean isSuccess) {
                handleResult(isSuccess);
            }

            public void handleResult(Boolean isSuccess) {
                // The save observables emit an autoboxed primitive, so isSuccess is never null
                // here.
                if(isSuccess) {
                   callback.onVoidNext();
                } else {
                    callback.onVoidError(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                callback.onVoidError(e);
            }

            @Override
            public void onComplete() {

            }
        };
    }
    
    /**
     * Runs on the io thread and changes global App state before emitting. When bePassed is 1, both
     * the audit and the cached doctor are marked as auditing. The audit is stored in App even if
     * the observer was already disposed.
     */
    private Observable<DoctorAudit> fetchDoctorAudit(final String id) {
        return Observable.create(new ObservableOnSubscribe<DoctorAudit>() {
            @Override
            public void subscribe(ObservableEmitter<DoctorAudit> e) throws Exception {
                AuditProcess process = App.getInstance().getDoctorService().getDoctorByAccount(id, "user");
                DoctorAudit audit = new DoctorAudit(process);
                // When bePassed is 1, beAuditing on the audit and auditing on the cached doctor
                // are both set to 1. Any other value leaves the audit as built from the process
                // and the doctor unchanged.
                if(audit.getBePassed() == 1){
                    audit.setBeAuditing(1);
                    App.getInstance().getDoctor().setAuditing(1);
                }
                App.getInstance().setDoctorAudit(audit);
                e.onNext(audit);
            }
        });
    }

    private Observable<Boolean> saveEmail(final String email) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                App app = App.getInstance();
                DoctorService doctorService = app.getDoctorService();

                Doctor doctor = app.getDoctor();

                UserAllInfoVO info = new UserAllInfoVO();
                info.setUserId(doctor.getId());
                info.setEmail(email);
                // The request carries only the user id and the new email. A call that throws goes
                // to onError through create, and the local doctor stays unchanged.
                boolean success = AttachmentUtils.isSuccessCode(doctorService.sendMessage(info, null));

                if (success) {
                    // The cached doctor is updated on the io thread, so main-thread readers may
                    // see the new email slightly before the observer is told.
                    doctor.setEmail(email);
                }
                // Emitted after the cache update, so the new email is already in App's doctor by
                // the time onVoidNext runs.
                e.onNext(success);
            }
        });
    }

    private Observable<Boolean> saveDescription(final String description) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                App app = App.getInstance();
                DoctorService doctorService = app.getDoctorService();

                Doctor doctor = app.getDoctor();

                UserAllInfoVO info = new UserAllInfoVO();
                info.setUserId(doctor.getId());
                info.setDescription(description);
                // Sends the same null second argument as saveEmail. isSuccessCode turns the
                // service's reply into the boolean emitted below.
                boolean success = AttachmentUtils.isSuccessCode(doctorService.sendMessage(info, null));

                // The cached doctor is updated only after the server accepts, so it never holds a
                // description the server rejected.
                if (success) {
                    doctor.setDescription(description);
                }
                e.onNext(success);
            }
        });
    }
}
