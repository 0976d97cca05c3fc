/*
 * Moves a home patient into a group on the server and reports the outcome. observeMoveToGroup
 * makes the web-service call on an IO thread and emits whether the response code counts as
 * success. groupMoveCallback turns that flag into onResultNext with the target group, or into
 * onResultError, on the main thread. The subscription is kept in the inherited disposables.
 */
package com.cysaria.health.doctor.homepatient;

import com.cysaria.health.common.entity.user.HomePatient;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.utils.AttachmentUtils;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.entity.HomePatientGroup;
import com.cysaria.ksoap.client.health.service.HealthCommonWebService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class HomePatientGroupAssigner extends BaseModel {

    public void moveToGroup(final HomePatient patient, final HomePatientGroup group,
                            final ResultObserver<HomePatientGroup> observer) {
        Observable<Boolean> observable = observeMoveToGroup(patient, group);
        disposables.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(groupMoveCallback(group, observer)));
    }

    private io.reactivex.observers.DisposableObserver<Boolean> groupMoveCallback(final HomePatientGroup group, final ResultObserver<HomePatientGroup> observer) {
        return new io.reactivex.observers.DisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean o) {
                // On success the group that was passed in is echoed back, and the server response
                // itself is not forwarded.
                if (o) {
                    observer.onResultNext(group);
                } else {
                    // A false verdict is reported with a null Throwable, so observers must accept
                    // null here. Real exceptions come through onError.
                    observer.onResultError(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                observer.onResultError(e);
            }

            @Override
            public void onComplete() { }
        };
    }

    private Observable<Boolean> observeMoveToGroup(final HomePatient patient, final HomePatientGroup group) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                HealthCommonWebService apiClient = App.getInstance().getCommonWebService();
                // 默认分组以 null 作为组id
                String groupId = group.isDefaultHomePatientGroup() ? null : group.getId();
                // Success is decided only by isSuccessCode on the returned code. Moving patient p1
                // into a non-default group g2 sends (p1, g2), while moving it into the default
                // group sends (p1, null).
                boolean updateSuccess = AttachmentUtils.isSuccessCode(
                        apiClient.fetchSignedData(patient.getId(), groupId));
                emitter.onNext(updateSuccess);
            }
        });
    }

}
