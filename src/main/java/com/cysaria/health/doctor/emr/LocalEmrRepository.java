/*
 * Loads an EMR instance's content and its last prescription from the diagnosis and consult
 * services, and reports each on the main thread to a ResultObserver. Both methods run their
 * blocking service calls on the io scheduler and keep the subscription in the inherited
 * disposables. loadInstanceContent has no timeout and does not dispose itself. loadPrescription
 * applies a 10-second timeout and disposes after its first outcome.
 */
package com.cysaria.health.doctor.emr;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.rx.RxSingle;
import com.cysaria.health.common.utils.ValueUtils;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.drug.common.entity.EmrPrescription;
import com.cysaria.ksoap.client.diagnosis.entity.InstanceContent;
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

public class LocalEmrRepository extends BaseModel {

    public void loadInstanceContent(final String instanceId, final ResultObserver<InstanceContent> observer) {
        Observable<InstanceContent> observable = Observable.create(new ObservableOnSubscribe<InstanceContent>() {
            @Override
            public void subscribe(ObservableEmitter<InstanceContent> emitter) throws Exception {
                // A null reply completes the source without an item, which onComplete reports as
                // onResultError with a bare Throwable.
                InstanceContent content = App.getInstance().getDiagnosisService().getInfoByInstanceId(instanceId);
                if (content != null) {
                    emitter.onNext(content);
                } else {
                    emitter.onComplete();
                }
            }
        });

        // This chain has no timeout. The observer hears nothing until the service call returns or
        // throws, or until the subscription is disposed through disposables.
        disposables.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<InstanceContent>() {
                    @Override
                    public void onNext(InstanceContent o) {
                        handleContent (o);
                    }

                    // Each emission ends in one call: onResultNext for content, otherwise
                    // onResultError. The source emits at most one item, so nothing is disposed
                    // here.
                    private void handleContent (InstanceContent content) {
                        if (content != null) {
                            observer.onResultNext(content);
                        } else {
                            observer.onResultError(new Throwable());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onResultError(e);
                    }

                    @Override
                    public void onComplete() {
                        observer.onResultError(new Throwable());
                    }
                }));
    }

    /**
     * Builds an EmrPrescription for instanceId from the last order returned by queryRecipeList. No
     * user id is set on any branch.
     */
    public void loadPrescription(final String instanceId, final ResultObserver<EmrPrescription> observer) {
        Observable<EmrPrescription> observable = Observable.create(new RxSingle<EmrPrescription>() {
            @Override
            public void emit(ObservableEmitter<EmrPrescription> emitter) throws Exception {
                PatientRecipeOrder inside = new PatientRecipeOrder();
                inside.setInstanceId(instanceId);
                List<PatientRecipeOrder> orders = App.getInstance().getDiagnosisService().queryRecipeList(inside);
                if (orders != null && orders.size() > 0) {
                    // the most recent order is the last one
                    PatientRecipeOrder order = orders.get(orders.size() - 1);
                    // Only the last order's recipe id is used to look up a goods template, and
                    // earlier orders are ignored. For example, with orders [A, B] only B's
                    // template is fetched.
                    GoodsTemplateDetail detail = App.getInstance().getConsultService().getTemplate(order.getRecipeId());
                    // A template counts only when it has at least one goods entry. Otherwise the
                    // fallback below keeps the order's recipe id but has no medications.
                    if (detail != null && detail.getGoodsInfoList() != null && detail.getGoodsInfoList().size() > 0) {
                        EmrPrescription prescription = new EmrPrescription(detail);
                        prescription.setId(ValueUtils.orEmpty(order.getRecipeId()));
                        prescription.setEmrInstanceId(instanceId);

                        // Whatever the template produced, the medication list leaves this branch
                        // non-null, and empty if the template gave nothing.
                        if (prescription.getMedicationList() == null || prescription.getMedicationList().size() <= 0) {
                            prescription.setMedicationList(new ArrayList<>());
                        }
                        emitter.onNext(prescription);
                    } else {
                        EmrPrescription prescription = new EmrPrescription();
                        prescription.setId(ValueUtils.orEmpty(order.getRecipeId()));
                        prescription.setEmrInstanceId(instanceId);
                        prescription.setMedicationList(new ArrayList<>());
                        emitter.onNext(prescription);
                    }
                } else {
                    // A null or empty order list yields a prescription with only the instance id
                    // and an empty medication list.
                    EmrPrescription prescription = new EmrPrescription();
                    prescription.setEmrInstanceId(instanceId);
                    prescription.setMedicationList(new ArrayList<>());
                    emitter.onNext(prescription);
                }
            }
        });

        // Disposing in each callback lets at most one of onResultNext or onResultError reach the
        // observer. The 10-second timeout makes sure that a stalled call still ends in
        // onResultError.
        disposables.add(observable.timeout(10L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<EmrPrescription>() {
                    @Override
                    public void onNext(EmrPrescription o) {
                        handlePrescription(o);
                    }

                    private void handlePrescription(EmrPrescription prescription) {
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
