/*
 * Wraps the blocking diagnosis and consult service calls made around one EMR instance, each keyed
 * by an instance id or by the instance content. Every method runs its call on the io scheduler
 * with a 10-second timeout and reports on the main thread to a ResultObserver or a VoidObserver.
 * Where a service reply is null, the source completes without an item, and every onComplete in
 * this class reports that as an error with a bare Throwable. Each callback disposes its own
 * subscription after acting, so at most one outcome reaches the observer. Subscriptions are kept
 * in the inherited disposables.
 */
package com.cysaria.health.doctor.emr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.common.rx.RxSingle;
import com.cysaria.health.common.utils.ValueUtils;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.drug.common.entity.EmrPrescription;
import com.cysaria.ksoap.client.diagnosis.entity.DiaCondtionInfo;
import com.cysaria.ksoap.client.diagnosis.entity.EmrInstanceBO2;
import com.cysaria.ksoap.client.diagnosis.entity.InstanceContent;
import com.cysaria.ksoap.client.diagnosis.entity.PageEmrInstance2;
import com.cysaria.ksoap.client.diagnosis.entity.PatientRecipeOrder;
import com.cysaria.ksoap.client.health.entity.GoodsTemplateDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class EmrRepository extends BaseModel {

    /**
     * Fetches the full InstanceContent for instanceId. A null reply completes the source, which
     * onComplete turns into onResultError.
     */
    public void loadInstanceContent(final String instanceId, final ResultObserver<InstanceContent> observer) {
        Observable<InstanceContent> observable = Observable.create(new ObservableOnSubscribe<InstanceContent>() {
            @Override
            public void subscribe(ObservableEmitter<InstanceContent> emitter) throws Exception {
                InstanceContent content = App.getInstance().getDiagnosisService().getInfoByInstanceId(instanceId);
                if (content != null) {
                    emitter.onNext(content);
                } else {
                    emitter.onComplete();
                }
            }
        });

        // The timeout uses the main-thread scheduler and sits before subscribeOn. A service call
        // slower than 10 seconds therefore surfaces in onError as a TimeoutException.
        disposables.add(observable.timeout(10L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<InstanceContent>() {
                    @Override
                    public void onNext(InstanceContent o) {
                        handleContent (o);
                    }

                    private void handleContent (InstanceContent content) {
                        if (content != null) {
                            observer.onResultNext(content);
                        } else {
                            observer.onResultError(new Throwable());
                        }

                        // Disposing after the first outcome cancels the upstream, so a later
                        // timeout or completion cannot produce a second callback to the observer.
                        dispose();
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onResultError(e);

                        dispose();
                    }

                    @Override
                    public void onComplete() {
                        observer.onResultError(new Throwable());

                        dispose();
                    }
                }));
    }

    /**
     * Uploads the given InstanceContent through uploadDiagnosisInfo and turns the returned Integer
     * into success or failure on the VoidObserver.
     */
    public void checkInstanceUnsaved(final InstanceContent content, final VoidObserver observer) {
        Observable<Integer> observable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                Integer count = App.getInstance().getDiagnosisService().uploadDiagnosisInfo(content);
                if (count != null) {
                    emitter.onNext(count);
                } else {
                    emitter.onComplete();
                }
            }
        });

        disposables.add(observable.timeout(10L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Integer>() {
                    @Override
                    public void onNext(Integer o) {
                        handleCount(o);
                    }

                    private void handleCount(Integer count) {
                        // 0 is the success code here
                        if (count != null && count == 0) {
                            observer.onVoidNext();
                        } else {
                            // Any count other than zero, for example 1 or -1, is reported as a
                            // failure with a bare Throwable that carries no detail.
                            observer.onVoidError(new Throwable());
                        }

                        dispose();
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onVoidError(e);

                        dispose();
                    }

                    @Override
                    public void onComplete() {
                        observer.onVoidError(new Throwable());

                        dispose();
                    }
                }));
    }

    /**
     * The HardwareIds suppression covers the lint warning raised by reading the hardware device id
     * below.
     */
    @SuppressLint("HardwareIds")
    public void checkDeviceBound(final String emrInstanceId, final VoidObserver observer) {
        Observable<Integer> observable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {

                // The device id from TelephonyManager is prefixed with "APP-" and sent to
                // receiveConnection2 together with the current doctor's id and emrInstanceId.
                // getDeviceId needs the READ_PHONE_STATE permission at runtime. Without it a
                // SecurityException is thrown, and that exception reaches onError.
                TelephonyManager telephonyManager = (TelephonyManager) App.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
                Integer count = App.getInstance().getDiagnosisService().receiveConnection2(App.getInstance().getDoctor().getId(), emrInstanceId, "APP-" + telephonyManager.getDeviceId());
                if (count != null) {
                    emitter.onNext(count);
                } else {
                    emitter.onComplete();
                }
            }
        });

        disposables.add(observable.timeout(10L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Integer>() {
                    @Override
                    public void onNext(Integer o) {
                        handleCount(o);
                    }

                    private void handleCount(Integer count) {
                        // 1 is the success code here
                        if (count != null && count == 1) {
                            observer.onVoidNext();
                        } else {
                            // A reply of 0, 2 or any value other than 1 ends here as onVoidError.
                            observer.onVoidError(new Throwable());
                        }

                        dispose();
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onVoidError(e);

                        dispose();
                    }

                    @Override
                    public void onComplete() {
                        observer.onVoidError(new Throwable());

                        dispose();
                    }
                }));
    }

    /**
     * Looks up the list record for one instance by querying pageListPatientInfoForRemote2 with the
     * instance id instead of a page number or a name.
     */
    public void loadInstanceBO(final String emrInstanceId, final ResultObserver<EmrInstanceBO2> observer) {
        Observable<EmrInstanceBO2> observable = Observable.create(new RxSingle<EmrInstanceBO2>() {
            @Override
            public void emit(ObservableEmitter<EmrInstanceBO2> emitter) throws Exception {
                DiaCondtionInfo info = new DiaCondtionInfo();
                info.setDoctorId(App.getInstance().getDoctor().getId());
                info.setEmrInstanceId(emrInstanceId);
                info.setTime(3);

                PageEmrInstance2 pageInstance = App.getInstance().getDiagnosisService().pageListPatientInfoForRemote2(info);
                // Only a list with exactly one element counts as a match. Zero or several records
                // fall back to a new EmrInstanceBO2, which handleBo rejects unless its id equals
                // emrInstanceId.
                if (pageInstance != null && pageInstance.getEmrInstanceBO2List() != null && pageInstance.getEmrInstanceBO2List().size() == 1) {
                    emitter.onNext(pageInstance.getEmrInstanceBO2List().get(0));
                } else {
                    emitter.onNext(new EmrInstanceBO2());
                }
            }
        });

        disposables.add(observable.timeout(10L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<EmrInstanceBO2>() {
                    @Override
                    public void onNext(EmrInstanceBO2 o) {
                        handleBo(o);
                    }

                    private void handleBo(EmrInstanceBO2 bo) {
                        // The returned record's id must be non-empty and must equal emrInstanceId.
                        // For example, asking for "A" and receiving a record with id "B" is
                        // reported as onResultError.
                        if (bo != null && !TextUtils.isEmpty(bo.getId()) && bo.getId().equals(emrInstanceId)) {
                            observer.onResultNext(bo);
                        } else {
                            observer.onResultError(new Throwable());
                        }

                        dispose();
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onResultError(e);

                        dispose();
                    }

                    @Override
                    public void onComplete() {
                        observer.onResultError(new Throwable());

                        dispose();
                    }
                }));
    }

    /**
     * Calls finishProcess for the current doctor and emrInstanceId, and maps its Boolean reply
     * onto the VoidObserver.
     */
    public void checkDoctorPermission(final String emrInstanceId, final VoidObserver observer) {
        Observable<Boolean> observable = Observable.create(new RxSingle<Boolean>() {
            @Override
            public void emit(ObservableEmitter<Boolean> emitter) throws Exception {

                Boolean allowed = App.getInstance().getDiagnosisService().finishProcess(App.getInstance().getDoctor().getId(), emrInstanceId);
                if (allowed != null) {
                    emitter.onNext(allowed);
                } else {
                    emitter.onComplete();
                }
            }
        });

        disposables.add(observable.timeout(10L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean o) {
                        handleAllowed(o);
                    }

                    private void handleAllowed(Boolean allowed) {
                        // allowed cannot be null here, because a null reply completes the source
                        // instead of emitting. A false reply is reported as onVoidError.
                        if (allowed) {
                            observer.onVoidNext();
                        } else {
                            observer.onVoidError(new Throwable());
                        }

                        dispose();
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onVoidError(e);

                        dispose();
                    }

                    @Override
                    public void onComplete() {
                        observer.onVoidError(new Throwable());

                        dispose();
                    }
                }));
    }

    /**
     * Builds an EmrPrescription for the instance from its last recipe order. The prescription is
     * filled from that order's goods template when the template has goods, and carries the doctor
     * and instance ids in every case.
     */
    public void loadPrescriptionForDoctor(final String instanceId, final ResultObserver<EmrPrescription> observer) {
        Observable<EmrPrescription> observable = Observable.create(new RxSingle<EmrPrescription>() {
            @Override
            public void emit(ObservableEmitter<EmrPrescription> emitter) throws Exception {
                PatientRecipeOrder inside = new PatientRecipeOrder();
                inside.setInstanceId(instanceId);
                List<PatientRecipeOrder> orders = App.getInstance().getDiagnosisService().queryRecipeList(inside);
                if (orders != null && orders.size() > 0) {
                    // the most recent order is the last one
                    PatientRecipeOrder order = orders.get(orders.size() - 1);
                    // Only the chosen order's recipe id is used to fetch a goods template from the
                    // consult service. For example, with orders [A, B, C] only C's template is
                    // requested.
                    GoodsTemplateDetail detail = App.getInstance().getConsultService().getTemplate(order.getRecipeId());
                    if (detail != null && detail.getGoodsInfoList() != null && detail.getGoodsInfoList().size() > 0) {
                        EmrPrescription prescription = new EmrPrescription(detail);
                        prescription.setId(ValueUtils.orEmpty(order.getRecipeId()));
                        prescription.setUserID(App.getInstance().getDoctor().getId());
                        prescription.setEmrInstanceId(instanceId);

                        // After building from detail, a null or empty medication list is replaced
                        // with a new empty list, so every branch emits a prescription with a
                        // non-null medication list.
                        if (prescription.getMedicationList() == null || prescription.getMedicationList().size() <= 0) {
                            prescription.setMedicationList(new ArrayList<>());
                        }
                        emitter.onNext(prescription);
                    } else {
                        // A template that is missing or has no goods still yields a prescription
                        // that keeps the order's recipe id, with no medications.
                        EmrPrescription prescription = new EmrPrescription();
                        prescription.setId(ValueUtils.orEmpty(order.getRecipeId()));
                        prescription.setUserID(App.getInstance().getDoctor().getId());
                        prescription.setEmrInstanceId(instanceId);
                        prescription.setMedicationList(new ArrayList<>());
                        emitter.onNext(prescription);
                    }
                } else {
                    // With a null or empty order list, no id is set and the prescription carries
                    // only the doctor id, the instance id and an empty medication list.
                    EmrPrescription prescription = new EmrPrescription();
                    prescription.setUserID(App.getInstance().getDoctor().getId());
                    prescription.setEmrInstanceId(instanceId);
                    prescription.setMedicationList(new ArrayList<>());
                    emitter.onNext(prescription);
                }
            }
        });

        disposables.add(observable.timeout(10L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<EmrPrescription>() {
                    @Override
                    public void onNext(EmrPrescription o) {
                        handlePrescription(o);
                    }

                    private void handlePrescription(EmrPrescription prescription) {
                        // The prescription is passed on unchanged. Failures reach the observer
                        // only through onError or onComplete.
                        observer.onResultNext(prescription);

                        dispose();
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onResultError(e);

                        dispose();
                    }

                    @Override
                    public void onComplete() {
                        observer.onResultError(new Throwable());

                        dispose();
                    }
                }));
    }
}
