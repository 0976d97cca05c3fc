/*
 * Edits the medications of an EMR prescription and saves each change remotely. The rebuilt
 * prescription text goes to uploadDiagnosisInfo. Only when that returns null or 0 is the
 * prescription's goods template sent through getTemplateDetail. removeMedication and
 * replaceMedication run these calls on the io scheduler and report one Boolean to a VoidObserver
 * on the main thread. buildPrescriptionText renders the text both methods upload. The removal and
 * quantity-merge paths undo their in-place list edits when saving fails.
 */
package com.cysaria.health.doctor.emr;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.entity.WSResult;
import com.cysaria.health.common.rx.RxSingle;
import com.cysaria.health.common.utils.ValueUtils;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.drug.common.entity.EmrMedication;
import com.cysaria.health.drug.common.entity.EmrPrescription;
import com.cysaria.health.drug.common.entity.Medication;
import com.cysaria.ksoap.client.diagnosis.entity.InstanceContent;
import com.cysaria.ksoap.client.diagnosis.entity.PatientRecipeOrder;
import com.cysaria.ksoap.client.health.entity.GoodsTemplateDetail;
import com.cysaria.ksoap.client.health.entity.GoodsTemplateItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MedicationEditor extends BaseModel {

    /**
     * Removes medication and saves the change; onVoidNext means both remote calls succeeded, and
     * anything else reaches onVoidError.
     */
    public void removeMedication(final EmrPrescription prescription,
                                 final Medication medication,
                                 final VoidObserver callback) {
        io.reactivex.Observable<Boolean> observerable = io.reactivex.Observable.create(new RxSingle<Boolean>() {
            @Override
            public void emit(io.reactivex.ObservableEmitter<Boolean> emitter) throws Exception {
                // The position is read before removal so a failed save can reinsert the item where
                // it was. indexOf and remove both match by equals, so only the first equal entry
                // is affected. Example: removing B from [A, B, C] records index 1 and leaves [A,
                // C]; on failure add(1, B) restores [A, B, C].
                int index = prescription.getMedicationList().indexOf(medication);
                boolean isRemoved = prescription.getMedicationList().remove(medication); //从处方列表中移除药
                // A medication that is not in the list is reported as a failure without any
                // service call.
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
                    // Removing the last medication gives empty text, which is sent as 无 instead.
                    condition.setRemoteRecipe(ValueUtils.defaultIfEmpty(prescriptionAlter, "无"));
                    condition.setDoctorType("remote");
                    Integer updateResult = App.getInstance().getDiagnosisService().uploadDiagnosisInfo(condition); //刷新处方

                    // A null or 0 from uploadDiagnosisInfo is the success case; any other value
                    // skips the template update and leaves saved false.
                    if (updateResult == null || updateResult == 0) {
                        // The template is built after the removal, so it reflects the shortened
                        // list.
                        GoodsTemplateDetail templateDetail = prescription.transformToGoodsTemplateDetail(); //获取修改后的处方
                        WSResult setResult = WSResult.get(
                                App.getInstance().getConsultService().getTemplateDetail(templateDetail));
                        saved = !setResult.isError();
                    }
                } finally {
                    // The finally block also runs when a service call throws, so the list is
                    // restored before the exception reaches onError.
                    if (!saved) {
                        prescription.getMedicationList().add(index, medication);
                    }
                }
                emitter.onNext(saved);
            }
        });

        // The timeout is declared before subscribeOn and keeps its timer on the main thread; no
        // result within 10 seconds gives onError a TimeoutException.
        disposables.add(observerable
                .timeout(10L, TimeUnit.SECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<Boolean>() {

                    @Override public void onNext(Boolean result) {
                        handleResult(result);
                    }

                    private void handleResult(Boolean result) {
                        // A false result, whether from a missing medication or a failed save,
                        // becomes an error with no message.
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

                    // A completion that carries no result is also treated as failure.
                    @Override public void onComplete() {
                        callback.onVoidError(new Throwable());
                        dispose();
                    }
                }));
    }

    /**
     * Handles three cases. With oldMed non-null, newMed is swapped in for it. Otherwise newMed is
     * either merged into an equal existing entry or added as a new one. The new prescription text
     * and template are then uploaded, and true is reported only when both remote calls succeed.
     */
    public void replaceMedication(
            final EmrPrescription prescription,
            final Medication newMed,
            @Nullable final Medication oldMed,
            final VoidObserver callback) {
        io.reactivex.Observable<Boolean> observable = io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<Boolean> e) throws Exception {
                // Swap path: newMed takes oldMed's exact position. If oldMed is not in the list,
                // indexOf returns -1 and remove(-1) throws, which reaches the callback as an
                // error.
                if (oldMed != null) {
                    //从处方列表中移除旧药品
                    List<Medication> medicationList = prescription.getMedicationList();
                    int index = medicationList.indexOf(oldMed);
                    medicationList.remove(index);
                    //将新药品加入处方列表
                    medicationList.add(index, newMed);

                    //更新药方字符串
                    String prescriptionAlter = buildPrescriptionText(medicationList);

                    InstanceContent condition = new InstanceContent();
                    condition.setInstanceId(prescription.getEmrInstanceId());
                    condition.setUserId(prescription.getUserID());
                    condition.setRemoteRecipe(prescriptionAlter);
                    condition.setDoctorType("remote");


                    Integer updateResult = App.getInstance().getDiagnosisService()
                            .uploadDiagnosisInfo(condition); //刷新处方
                    // Only null or 0 from uploadDiagnosisInfo moves on to the template update,
                    // whose WSResult then decides the Boolean.
                    if (updateResult == null || updateResult == 0) {
                        GoodsTemplateDetail templateDetail = prescription.transformToGoodsTemplateDetail(); //获取修改后的处方
                        WSResult setResult = WSResult.get(App.getInstance().getConsultService()
                                .getTemplateDetail(templateDetail));
                        if (setResult.isError()) {
                            e.onNext(false);
                        } else {
                            e.onNext(true);
                        }
                    } else {
                        e.onNext(false);
                    }
                } else {
                    //判断药品是否已经存在于处方中
                    List<Medication> medicationList = prescription.getMedicationList();
                    // Merge path: an entry equal to newMed already exists, so its quantity grows
                    // instead of a second entry being added. Example: an existing quantity of 2
                    // plus a newMed quantity of 3 gives 5 before the upload; any failure subtracts
                    // 3 again, back to 2.
                    int index = medicationList.indexOf(newMed);
                    if (index != -1) {
                        //修改处方
                        Medication tempMed = medicationList.get(index);
                        //重复的药品数量相加
                        tempMed.setQuantity(tempMed.getQuantity() + newMed.getQuantity());
                        try {
                            //更新药方字符串
                            String prescriptionAlter = buildPrescriptionText(medicationList);

                            InstanceContent condition = new InstanceContent();
                            condition.setInstanceId(prescription.getEmrInstanceId());
                            condition.setUserId(prescription.getUserID());
                            condition.setRemoteRecipe(prescriptionAlter);
                            condition.setDoctorType("remote");
                            Integer updateResult = App.getInstance().getDiagnosisService().uploadDiagnosisInfo(condition); //刷新处方

                            if (updateResult == null || updateResult == 0) {
                                GoodsTemplateDetail templateDetail = prescription.transformToGoodsTemplateDetail(); //获取修改后的处方
                                WSResult setResult = WSResult.get(
                                        App.getInstance().getConsultService().getTemplateDetail(templateDetail));
                                if (setResult.isError()) {
                                    tempMed.setQuantity(tempMed.getQuantity() - newMed.getQuantity());
                                    e.onNext(false);
                                } else {
                                    e.onNext(true);
                                }
                            } else {
                                tempMed.setQuantity(tempMed.getQuantity() - newMed.getQuantity());
                                e.onNext(false);
                            }
                        } catch (Exception ex) {
                            // A thrown exception also undoes the quantity change before it is
                            // rethrown to onError.
                            tempMed.setQuantity(tempMed.getQuantity() - newMed.getQuantity());
                            throw ex;
                        }
                    } else {
                        //添加药品
                        EmrMedication emrMed = new EmrMedication(newMed);
                        // Add path: newMed is wrapped as an EmrMedication, and its converted goods
                        // entry is appended to a template taken from the prescription beforehand.
                        // The prescription's own medication list is not changed on this path.
                        GoodsTemplateDetail templateDetail =
                                prescription.transformToGoodsTemplateDetail();
                        List<GoodsTemplateItem> goodsInfos = templateDetail.getGoodsInfoList();
                        // A null or empty goods list is replaced by a new ArrayList, so the add
                        // below has a list to write to.
                        if (goodsInfos == null || goodsInfos.size() <= 0) { //新建商品详情列表
                            templateDetail.setGoodsInfoList(new ArrayList<GoodsTemplateItem>());
                        }
                        //商品详情列表中添加商品
                        templateDetail.getGoodsInfoList().add(emrMed.transformToTemplateGoodsInfo());
                        // The copy keeps the existing order and puts the new medication last, so
                        // the uploaded text lists it at the end.
                        List<Medication> meds = new ArrayList<>(); //药方药品列表
                        meds.addAll(prescription.getMedicationList());
                        meds.add(emrMed); //药方药品列表中添加药品
                        //更新药方字符串
                        String prescriptionAlter = buildPrescriptionText(meds);
                        //刷新处方
                        InstanceContent condition = new InstanceContent();
                        condition.setInstanceId(prescription.getEmrInstanceId());
                        condition.setUserId(prescription.getUserID());
                        condition.setRemoteRecipe(prescriptionAlter);
                        condition.setDoctorType("remote");
                        Integer updateResult = App.getInstance().getDiagnosisService().uploadDiagnosisInfo(condition);

                        // The template update runs only after the text upload returns null or 0; a
                        // template error is reported as false.
                        if (updateResult == null || updateResult == 0) {
                            WSResult setGoodsResult = WSResult.get(App.getInstance().getConsultService()
                                    .getTemplateDetail(templateDetail));
                            if (setGoodsResult.isError()) {
                                e.onNext(false);
                            } else if (!TextUtils.isEmpty(prescription.getId())){
                                e.onNext(true);
                            } else {
                                // A prescription without an id takes the code returned by
                                // saveTemplateGoods as its id. An order linking the EMR instance
                                // to that recipe id is then inserted, and null or false from
                                // insertpatientrecipeorder counts as failure. The id is set only
                                // once the insert succeeds.
                                PatientRecipeOrder order = new PatientRecipeOrder();
                                order.setInstanceId(prescription.getEmrInstanceId());
                                order.setRecipeId(setGoodsResult.getCode());
                                Boolean insertResult = App.getInstance().getDiagnosisService()
                                        .savePatientRecipe(order);
                                if (insertResult != null && insertResult) {
                                    prescription.setId(setGoodsResult.getCode());
                                    e.onNext(true);
                                } else {
                                    e.onNext(false);
                                }
                            }
                        } else {
                            e.onNext(false);
                        }
                    }
                }
            }
        });
        // Delivery works as in removeMedication. The Boolean arrives on the main thread, and both
        // false and a bare completion become errors with no message. The observer disposes itself
        // after its first event.
        disposables.add(observable
                .timeout(10L, TimeUnit.SECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<Boolean>() {

                    @Override
                    public void onNext(Boolean result) {
                        handleResult(result);
                    }

                    private void handleResult(Boolean result) {
                        if (result) {
                            callback.onVoidNext();
                        } else {
                            callback.onVoidError(new Throwable());
                        }
                        dispose();
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onVoidError(e);
                        dispose();
                    }

                    @Override
                    public void onComplete() {
                        callback.onVoidError(new Throwable());
                        dispose();
                    }
                }));
    }

    //构建处方字符串
    private String buildPrescriptionText(List<Medication> meds) {
        // Builds one text block per medication, in list order; an empty list gives an empty
        // string.
        StringBuilder recipeBuilder = new StringBuilder();
        for (Medication med : meds) {
            // Each block has a name line, a quantity and frequency line, a dosage and route line,
            // a remark line and a blank line. Missing text is passed through
            // ValueUtils.defaultIfEmpty with 无 as the default. Example: name Aspirin, quantity 2
            // and dosage 100 give Aspirin, then 数量:2 with tabs and the frequency, then 用量:100 with
            // the unit, tabs and the route, then the remark.
            recipeBuilder.append(ValueUtils.defaultIfEmpty(med.getDrugName(), "无")).append("\n");
            recipeBuilder.append("数量:").append(med.getQuantity())
                    .append("\t\t频率:")
                    .append(ValueUtils.defaultIfEmpty(med.transformFrequencyUnitToString(App.getInstance().getResources()), "无"))
                    .append("\n");
            //用量
            int dosage = med.getDosage();
            String dosageUnit = med.transformDosageUnitToString(App.getInstance().getResources());
            recipeBuilder.append("用量:");
            // A dosage of 0 or below is left out, so the line shows only the unit text after 用量:.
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
