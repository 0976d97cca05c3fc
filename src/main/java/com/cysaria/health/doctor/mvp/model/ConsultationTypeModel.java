/*
 * Asks the server whether the logged-in doctor may offer a consultation type. It submits the type,
 * converted to a catalog item, in a one-item list under the doctor's id. The call runs on an io
 * thread, and the answer reaches a VoidObserver on the main thread.
 */
package com.cysaria.health.doctor.mvp.model;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.common.utils.AttachmentUtils;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.entity.consultation.ConsultationType;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ConsultationTypeModel extends BaseModel {

    public void checkCatalogAuthority(final ConsultationType type, final VoidObserver observer) {
        disposables.add(Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                // The list always holds exactly one item, the converted type.
                List items = new ArrayList<>();
                items.add(type.transformConsultationCatalog());
                // The App singleton is read on the io thread at subscription. If the conversion or
                // the service call throws, the flow ends in onError instead of emitting.
                e.onNext(AttachmentUtils.isSuccessCode(App.getInstance().getDoctorService().submitItems(App.getInstance().getDoctor().getId(), items)));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean authored) {
                        handleResult(authored);
                    }

                    private void handleResult(Boolean authored) {
                        if (authored) {
                            observer.onVoidNext();
                        } else {
                            // A refusal has no throwable, so the observer gets null and must
                            // handle it.
                            observer.onVoidError(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Exceptions from building the item or calling the service reach the
                        // observer with their cause.
                        observer.onVoidError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }
}
