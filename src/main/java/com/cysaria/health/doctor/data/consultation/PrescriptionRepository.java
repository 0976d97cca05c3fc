/*
 * Saves and loads the prescription of a consultation and loads medications from a goods template.
 * Each public method builds an Observable inline, runs the service call on the IO scheduler, and
 * handles the single emitted value in an inline DisposableObserver on the main thread.
 * savePrescription fills a Diagnosis with the consultation, process and current doctor ids, the
 * diagnosis text, and the medications as a Gson JSON string. loadPrescription and loadMedications
 * replace missing replies with empty objects, and their observers then decide what an empty result
 * means.
 */
package com.cysaria.health.doctor.data.consultation;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.cysaria.health.common.rx.RxSingle;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.common.utils.AttachmentUtils;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.entity.consultation.Consultation;
import com.cysaria.health.drug.common.entity.Medication;
import com.cysaria.ksoap.client.health.entity.Diagnosis;
import com.cysaria.ksoap.client.health.entity.GoodsTemplateDetail;
import com.cysaria.ksoap.client.health.entity.GoodsTemplateItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public class PrescriptionRepository extends BaseModel {

    /**
     * Requires a non-null consultation process and a current doctor in App, both read on the IO
     * thread. A failure there reaches the caller as onVoidError.
     */
    public void savePrescription(final Consultation consultation, final String diagnosisText,
                                 final List<Medication> medications, final VoidObserver observer) {
        disposables.add(Observable.create(new RxSingle<Boolean>() {
            @Override
            public void emit(ObservableEmitter<Boolean> e) throws Exception {
                String consultationId = consultation.getId();
                String processId = consultation.getConsultationProcess().getId();
                App app = App.getInstance();
                String doctorId = app.getDoctor().getId();

                Diagnosis diagnosis = new Diagnosis();
                diagnosis.setProcessId(processId);
                diagnosis.setConsultationId(consultationId);
                diagnosis.setDoctorId(doctorId);
                diagnosis.setContent(diagnosisText);
                // A null or empty list leaves the medications field unset instead of sending an
                // empty JSON array.
                if (medications != null && medications.size() > 0) {
                    Gson gson = new Gson();
                    String json = gson.toJson(medications);
                    diagnosis.setMedications(json);
                }
                // The Boolean is isSuccessCode on the submitPrescription reply; false becomes
                // onVoidError(null) with no Throwable.
                e.onNext(AttachmentUtils.isSuccessCode(app.getDoctorService().submitPrescription(diagnosis)));
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new io.reactivex.observers.DisposableObserver() {
            @Override
            public void onNext(Object o) {
                handleResult((Boolean) o);
            }

            public void handleResult(Boolean result) {
                if (result) {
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

            }
        }));
    }

    public void loadPrescription(final String consultationId, final ResultObserver<Diagnosis> observer) {
        disposables.add(Observable.create(new ObservableOnSubscribe<Diagnosis>() {
            @Override
            public void subscribe(ObservableEmitter<Diagnosis> e) throws Exception {
                Diagnosis diagnosis = App.getInstance().getDoctorService().getDiagnosisRecord(consultationId);
                // A null record is replaced by an empty Diagnosis, so a value is always emitted.
                e.onNext(diagnosis != null ? diagnosis : new Diagnosis());
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new io.reactivex.observers.DisposableObserver() {
            @Override
            public void onNext(Object o) {
                handleDiagnosis((Diagnosis) o);
            }

            public void handleDiagnosis(Diagnosis diagnosis) {
                // A null or empty processId, as on the substituted empty Diagnosis, is reported as
                // onResultComplete rather than as an error. Any record with a processId is
                // delivered.
                if (TextUtils.isEmpty(diagnosis.getProcessId())) {
                    observer.onResultComplete();
                } else {
                    observer.onResultNext(diagnosis);
                }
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

    public void loadMedications(final String templateId, final ResultObserver<List<Medication>> observer) {
        disposables.add(Observable.create(new ObservableOnSubscribe<List<Medication>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Medication>> e) throws Exception {
                // Uses the general service client rather than the doctor service. A null detail
                // and an empty item list both lead to an empty list being emitted.
                GoodsTemplateDetail goodsTemplateDetail = App.getInstance().getServiceClient().getGoodsTemplateDetail(templateId);
                if (goodsTemplateDetail != null) {
                    List<GoodsTemplateItem> goodsTemplateItems = goodsTemplateDetail.getGoodsInfoList();
                    if (goodsTemplateItems != null && goodsTemplateItems.size() > 0) {
                        List<Medication> medications = new ArrayList<>();
                        for (GoodsTemplateItem goodsTemplateItem : goodsTemplateItems) {
                            // Each template item becomes one Medication, in the template's order.
                            medications.add(new Medication(goodsTemplateItem));
                        }
                        e.onNext(medications);
                    } else {
                        e.onNext(new ArrayList<Medication>());
                    }
                } else {
                    e.onNext(new ArrayList<Medication>());
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new io.reactivex.observers.DisposableObserver() {
            @Override
            public void onNext(Object o) {
                handleMedications((List<Medication>) o);
            }

            public void handleMedications(List<Medication> list) {
                // The stream never emits a null list, so this branch fires exactly when the
                // template yielded no medications, and that case is reported as an error.
                if (list != null && list.size() <= 0) {
                    observer.onResultError(new Throwable());
                } else {
                    observer.onResultNext(list);
                }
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
}
