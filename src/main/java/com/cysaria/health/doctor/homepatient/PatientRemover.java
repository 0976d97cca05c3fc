/*
 * Deletes a patient on the server and, once the server reports success, removes the patient from
 * the local PatientCache on the main thread before telling the VoidObserver. The server call runs
 * on an IO thread and is keyed by the account id, while the local removal uses the patient id. The
 * subscription is kept in the inherited disposables.
 */
package com.cysaria.health.doctor.homepatient;

import com.cysaria.health.common.entity.user.Patient;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.common.utils.AttachmentUtils;
import com.cysaria.health.doctor.app.App;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PatientRemover extends BaseModel {

    /**
     * 从服务端删除，成功后从本地缓存移除
     * @param patient 患者
     */
    public void deletePatient(final Patient patient, final VoidObserver observer) {
        disposables.add(Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // Only the isSuccessCode verdict is emitted. A service exception goes to onError
                // without touching the cache.
                boolean status = AttachmentUtils.isSuccessCode(
                        App.getInstance().getCommonWebService().getStatus(patient.getAccountID()));
                emitter.onNext(status);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            // The cache is updated only after the server confirmed the removal,
                            // and before the observer is told, so the observer sees the updated
                            // cache.
                            App.getInstance().getChatManager().removePatient(patient.getId());
                            observer.onVoidNext();
                        } else {
                            // A refused removal leaves the cache unchanged and reports a null
                            // Throwable.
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

}
