/*
 * Removes one medication from an EMR prescription, saves the change and reports the outcome to a
 * VoidObserver on the main thread. removeMedication edits the prescription's list in place on the
 * io scheduler and uploads text built by buildPrescriptionText. It sends the updated goods
 * template only if that upload returned null or 0. If any step fails or throws, the medication
 * goes back to its former index before the result is reported.
 */
package com.cysaria.health.doctor.emr;

import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.entity.WSResult;
import com.cysaria.health.common.rx.RxSingle;
import com.cysaria.health.common.utils.ValueUtils;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.drug.common.entity.EmrPrescription;
import com.cysaria.health.drug.common.entity.Medication;
import com.cysaria.ksoap.client.diagnosis.entity.InstanceContent;
import com.cysaria.ksoap.client.health.entity.GoodsTemplateDetail;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class PrescriptionRemover extends BaseModel {

    public void removeMedication(final EmrPrescription prescription,
                                 final Medication medication,
                                 final VoidObserver callback) {
        io.reactivex.Observable<Boolean> observerable = io.reactivex.Observable.create(new RxSingle<Boolean>() {
            @Override
            public void emit(io.reactivex.ObservableEmitter<Boolean> emitter) throws Exception {
                // The index is read first so the finally block can reinsert at the same spot;
                // indexOf and remove use equals and act on the first match. Example: removing B
                // from [A, B, C] records 1 and leaves [A, C]; a failure restores [A, B, C].
                int index = prescription.getMedicationList().indexOf(medication);
                boolean isRemoved = prescription.getMedicationList().remove(medication); //从处方列表中移除药
                // An absent medication is reported as false, with no service call.
                if (!isRemoved) {
                    emitter.onNext(false);
                    return;
                }

                boolean saved = false;
                try {
                    //更新药方字符串
                    String prescriptionAlter = buildPrescriptionText(prescription.getMedicationList());

                    InstanceContent condition = new InstanceContent();
                    condition.setInstanceId(prescription.getEmrInstanceId());
                    condition.setUserId(prescription.getUserID());
                    // An empty list renders as an empty string, so 无 is uploaded instead.
                    condition.setRemoteRecipe(ValueUtils.defaultIfEmpty(prescriptionAlter, "无"));
                    condition.setDoctorType("remote");
                    Integer updateResult = App.getInstance().getDiagnosisService().uploadDiagnosisInfo(condition); //刷新处方

                    if (updateResult == null || updateResult == 0) {
                        GoodsTemplateDetail templateDetail = prescription.transformToGoodsTemplateDetail(); //获取修改后的处方
                        WSResult setResult = WSResult.get(
                                App.getInstance().getConsultService().getTemplateDetail(templateDetail));
                        // saved is true only when the text upload returned null or 0 and the
                        // template WSResult is not an error.
                        saved = !setResult.isError();
                    }
                } finally {
                    // Runs even when a service call throws, so the list is restored before the
                    // exception reaches onError.
                    if (!saved) {
                        prescription.getMedicationList().add(index, medication);
                    }
                }
                emitter.onNext(saved);
            }
        });

        // The timeout timer runs on the main thread; 10 seconds without a result ends in a
        // TimeoutException through onError.
        disposables.add(observerable
                .timeout(10L, TimeUnit.SECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<Boolean>() {

                    @Override public void onNext(Boolean result) {
                        handleResult(result);
                    }

                    private void handleResult(Boolean result) {
                        // Both false and a bare completion reach the callback as onVoidError with
                        // an empty Throwable; the observer disposes itself after its first event.
                        if (result) {
                            callback.onVoidNext();
                        } else {
                            callback.onVoidError(new Throwable());
                        }
                        dispose();
                    }

                    @Override public void onError(Throwable e) {
                        callback.onVoidError(e);
                        dispose();
                    }

                    @Override public void onComplete() {
                        callback.onVoidError(new Throwable());
                        dispose();
                    }
                }));
    }

    //构建处方字符串
    private String buildPrescriptionText(List<Medication> meds) {
        // Builds one block per medication: the name, quantity with frequency, dosage with unit and
        // route, the remark, then a blank line. Empty text becomes 无, and a list with no
        // medications gives an empty string.
        StringBuilder recipeBuilder = new StringBuilder();
        for (Medication med : meds) {
            recipeBuilder.append(ValueUtils.defaultIfEmpty(med.getDrugName(), "无")).append("\n");
            recipeBuilder.append("数量:").append(med.getQuantity())
                    .append("\t\t频率:")
                    .append(ValueUtils.defaultIfEmpty(med.transformFrequencyUnitToString(App.getInstance().getResources()), "无"))
                    .append("\n");
            //用量
            int dosage = med.getDosage();
            String dosageUnit = med.transformDosageUnitToString(App.getInstance().getResources());
            recipeBuilder.append("用量:");
            // A non-positive dosage is omitted, leaving only the unit after 用量:.
            if (dosage > 0) recipeBuilder.append(dosage);
            recipeBuilder.append(ValueUtils.defaultIfEmpty(dosageUnit, "无"))
                    .append("\t\t")
                    .append("给药途径:")
                    .append(ValueUtils.defaultIfEmpty(med.transformAdministrationRouteToString
                            (App.getInstance().getResources()), "无"))
                    .append("\n");
            recipeBuilder.append("备注:")
                    .append(ValueUtils.defaultIfEmpty(med.getMark(), "无"))
                    .append("\n\n");
        }
        return recipeBuilder.toString();
    }
}
