/*
 * Runs each guide operation as an RxJava Observable whose subscribe body does the work and emits
 * one value or an error, and adds the resulting subscription to the inherited disposables. Load,
 * save, share and publish call the services on the io scheduler and report on the Android main
 * thread. addMedication and removeMedication set no scheduler, so they edit the in-memory guide
 * and call back on the caller's thread before returning. Two private adapters turn RxJava
 * callbacks into ResultObserver or VoidObserver calls; no source ever calls onComplete.
 */
package com.cysaria.health.doctor.data.model.medication;

import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.utils.AttachmentUtils;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.drug.common.entity.Medication;
import com.cysaria.health.drug.common.entity.MedicationGuide;
import com.cysaria.ksoap.client.health.entity.GoodsTemplateDetail;

import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Model behind one medication guide: it loads the guide (a goods template) from the shopping
 * service, saves and publishes it there, and shares it through the common service. Adding and
 * removing a drug change only the guide being edited; the change reaches the server with the next
 * save.
 */
public class MedicationGuideRepository extends BaseModel {

    /**
     * Fetches the goods template by guideId and wraps it in a MedicationGuide. A null reply
     * becomes onResultError, and so does an exception thrown by the service client, because
     * Observable.create routes exceptions from subscribe to onError.
     */
    public void loadGuide(final String guideId, ResultObserver<MedicationGuide> observer) {
        disposables.add(Observable.create(new ObservableOnSubscribe<MedicationGuide>() {
            @Override
            public void subscribe(ObservableEmitter<MedicationGuide> e) throws Exception {
                GoodsTemplateDetail detail = App.getInstance().getServiceClient().getGoodsTemplateDetail(guideId);
                if (detail == null) {
                    e.onError(new Throwable("load medication guide failed"));
                } else {
                    e.onNext(new MedicationGuide(detail));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(resultObserver(observer)));
    }

    /**
     * Sends the whole guide, drugs included, as a goods template.
     */
    public void saveGuide(final MedicationGuide guide, VoidObserver observer) {
        disposables.add(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                GoodsTemplateDetail detail = guide.transformToGoodsTemplateDetail();
                // The doctor id held by App overwrites whatever user id the converted guide
                // carried, so the template is always sent under that doctor's id.
                detail.getUserGoodsTemplate().setUserId(App.getInstance().getDoctor().getId());
                String response = App.getInstance().getServiceClient().addGoodsTemplate(detail);
                // Only a reply that AttachmentUtils.containsSuccess accepts counts as success. The
                // stripped remainder is emitted, but voidObserver discards it, so callers learn
                // only success or failure.
                if (AttachmentUtils.containsSuccess(response)) {
                    e.onNext(AttachmentUtils.stripSuccessPrefix(response));
                } else {
                    e.onError(new Throwable("save medication guide failed"));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(voidObserver(observer)));
    }

    /**
     * Changes guide in place and sends nothing to the server. A null medication list is first
     * replaced by an empty ArrayList, then medication is appended; nothing checks for duplicates.
     * With no subscribeOn, onResultNext or onResultError fires before this method returns.
     */
    public void addMedication(final MedicationGuide guide, final Medication medication,
                              ResultObserver<Medication> observer) {
        disposables.add(Observable.create(new ObservableOnSubscribe<Medication>() {
            @Override
            public void subscribe(ObservableEmitter<Medication> e) throws Exception {
                if (guide == null || medication == null) {
                    e.onError(new Throwable("no medication to add"));
                } else {
                    if (guide.getMedicationList() == null) {
                        guide.setMedicationList(new ArrayList<Medication>());
                    }
                    guide.getMedicationList().add(medication);
                    e.onNext(medication);
                }
            }
        }).subscribeWith(resultObserver(observer)));
    }

    public void removeMedication(final MedicationGuide guide, final Medication medication, final int position,
                                 VoidObserver observer) {
        disposables.add(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                // position is only checked to be non-negative; a negative position, a null guide
                // or a null medication reports onVoidError.
                if (guide == null || medication == null || position < 0) {
                    e.onError(new Throwable("no medication to remove"));
                } else {
                    if (guide.getMedicationList() != null) {
                        // List.remove(Object) drops only the first element equal to medication by
                        // Medication's equals. A medication not in the list, or a null list, still
                        // ends in success.
                        guide.getMedicationList().remove(medication);
                    }
                    // RxJava 2 rejects a null onNext value, so a null drug id is replaced before
                    // emitting; voidObserver ignores the value anyway.
                    e.onNext(medication.getDrugID() == null ? "" : medication.getDrugID());
                }
            }
        }).subscribeWith(voidObserver(observer)));
    }

    /**
     * Publishes the guide through the common service's share operation; the reply after the
     * success prefix is the address of the shared guide.
     */
    public void shareGuide(final MedicationGuide guide, ResultObserver<String> observer) {
        disposables.add(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                // queryNotice sends its first argument as the id and its second as the share type.
                String response = App.getInstance().getCommonWebService().queryNotice(guide.getId(), "medicationGuide");
                // Unlike saveGuide, the stripped reply reaches the caller through onResultNext.
                if (AttachmentUtils.containsSuccess(response)) {
                    e.onNext(AttachmentUtils.stripSuccessPrefix(response));
                } else {
                    e.onError(new Throwable("share medication guide failed"));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(resultObserver(observer)));
    }

    /**
     * Saves the guide (title and remark as entered) as a new goods template and hands back the new
     * guide id.
     */
    public void publishGuide(final MedicationGuide guide, ResultObserver<String> observer) {
        disposables.add(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                GoodsTemplateDetail detail = guide.transformToGoodsTemplateDetail();
                // Clearing the template id, which saveGuide keeps, means the request carries no
                // existing id. The stripped reply is passed on as the new guide id.
                detail.getUserGoodsTemplate().setId(null);
                detail.getUserGoodsTemplate().setUserId(App.getInstance().getDoctor().getId());
                String response = App.getInstance().getServiceClient().addGoodsTemplate(detail);
                if (AttachmentUtils.containsSuccess(response)) {
                    e.onNext(AttachmentUtils.stripSuccessPrefix(response));
                } else {
                    e.onError(new Throwable("add medication guide failed"));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(resultObserver(observer)));
    }

    /**
     * Maps onNext to onResultNext and onError to onResultError; onComplete is dropped. Once the
     * subscription is disposed, no further callbacks reach observer.
     */
    private <T> DisposableObserver<T> resultObserver(final ResultObserver<T> observer) {
        return new DisposableObserver<T>() {
            @Override
            public void onNext(T value) {
                observer.onResultNext(value);
            }

            @Override
            public void onError(Throwable e) {
                observer.onResultError(e);
            }

            @Override
            public void onComplete() {
            }
        };
    }

    /**
     * The same adaptation for VoidObserver: the emitted String is thrown away and only the fact of
     * success reaches onVoidNext.
     */
    private DisposableObserver<String> voidObserver(final VoidObserver observer) {
        return new DisposableObserver<String>() {
            @Override
            public void onNext(String value) {
                observer.onVoidNext();
            }

            @Override
            public void onError(Throwable e) {
                observer.onVoidError(e);
            }

            @Override
            public void onComplete() {
            }
        };
    }
}
