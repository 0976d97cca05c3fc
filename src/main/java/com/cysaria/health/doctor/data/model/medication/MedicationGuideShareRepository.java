/*
 * Wraps each guide-list operation in an RxJava Observable whose subscribe body emits one value or
 * an error. Each subscription is added to the inherited disposables, and RxJava callbacks are
 * adapted inline to the common ResultObserver, ListObserver and VoidObserver interfaces. Listing
 * and deleting call the service client on the io scheduler and report on the main thread;
 * shareGuide makes no network call and answers synchronously on the caller's thread. No source
 * calls onComplete, so the empty onComplete handlers never run.
 */
package com.cysaria.health.doctor.data.model.medication;

import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.utils.AttachmentUtils;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.drug.common.entity.MedicationGuide;
import com.cysaria.ksoap.client.health.entity.GoodsTemplateDetail;
import com.cysaria.ksoap.client.health.entity.GoodsTemplatePage;
import com.cysaria.ksoap.client.health.entity.UserGoodsTemplate;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Model behind the doctor's list of medication guides. Sharing a guide with a patient hands back
 * the guide in its share form (JSON), which the chat sends. The list and the delete go to the
 * shopping service, where each guide is a goods template.
 */
public class MedicationGuideShareRepository extends BaseModel {

    /**
     * Fails with onResultError when patientId, guide or the guide's id is null. Otherwise the
     * share JSON is delivered through onResultNext before this method returns, because no
     * subscribeOn is set.
     */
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

    /**
     * One page of the guides matching template (the doctor's, not shared): the page number and the
     * number of pages go to onProgressUpdate, then the guides, or onListComplete when there are
     * none.
     */
    public void loadGuideList(final UserGoodsTemplate template, final int offset, final int limit, final ListObserver<MedicationGuide> observer) {
        // offset and limit go to the service unchanged. A null page, or an exception thrown by
        // queryGoodsTemplatePage, ends in onListError.
        disposables.add(Observable.create(new ObservableOnSubscribe<GoodsTemplatePage>() {
            @Override
            public void subscribe(ObservableEmitter<GoodsTemplatePage> e) throws Exception {
                GoodsTemplatePage page = App.getInstance().getServiceClient().queryGoodsTemplatePage(template, offset, limit);
                if (page == null) {
                    e.onError(new Throwable("load medication guides failed"));
                } else {
                    e.onNext(page);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<GoodsTemplatePage>() {
                    @Override
                    public void onNext(GoodsTemplatePage page) {
                        // Progress is reported before the emptiness test, so even an empty page
                        // updates the page number and page count ahead of onListComplete.
                        observer.onProgressUpdate(page.getPageNo(), page.getPageCount());
                        // An empty page ends the listing with onListComplete and no onListNext
                        // call, so the list observer never receives an empty list.
                        if (page.getTemplateList().isEmpty()) {
                            observer.onListComplete();
                            return;
                        }
                        // Each template becomes a MedicationGuide in the order the server returned
                        // them, and the whole page goes out in a single onListNext.
                        List<MedicationGuide> guides = new ArrayList<>();
                        for (GoodsTemplateDetail detail : page.getTemplateList()) {
                            guides.add(new MedicationGuide(detail));
                        }
                        observer.onListNext(guides);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onListError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    public void deleteGuide(final MedicationGuide guide, final VoidObserver observer) {
        disposables.add(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                // The guide id is sent as it is, and success is decided only by containsSuccess.
                // The raw reply is passed on unstripped, but the VoidObserver ignores it.
                String response = App.getInstance().getServiceClient().deleteGoodsTemplate(guide.getId());
                if (AttachmentUtils.containsSuccess(response)) {
                    e.onNext(response);
                } else {
                    e.onError(new Throwable("delete medication guide failed"));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<String>() {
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
                }));
    }
}
