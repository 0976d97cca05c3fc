/*
 * Wraps four group operations on the common web service as streams that run on an IO thread and
 * deliver on the main thread: listing groups, putting a patient into a group, and two calls that
 * each take a single group id. Each public method pairs a private observe or fetch method with a
 * private callback. The observe or fetch method makes the blocking call and emits one value, and
 * the callback translates that value into the observer's next, complete or error calls. Every
 * subscription goes into the inherited disposables, and service exceptions thrown inside subscribe
 * reach the callbacks' onError.
 */
package com.cysaria.health.doctor.homepatient;

import android.text.TextUtils;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.common.utils.AttachmentUtils;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.entity.HomePatientGroup;
import com.cysaria.ksoap.client.health.entity.FriendGroup;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class HomePatientGroupLoader extends BaseModel {

    /**
     * The observer gets onListNext with the groups, or onListComplete when the server returned
     * none.
     */
    public void getHomePatientGroupList(ListObserver<HomePatientGroup> listObserver) {
        Observable<List<HomePatientGroup>> observable = fetchGroups();
        disposables.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(groupListCallback(listObserver)));
    }

    /**
     * 将一个家庭用户放入分组
     * @param rId 家庭用户id
     * @param groupId 家庭用户组id
     */
    public void addPatientToGroup(String rId, String groupId, ResultObserver<String> observer) {
        // Success yields the groupId that was passed in. A failed server verdict goes to
        // onResultError.
        Observable<String> observable = observeAddToGroup(rId, groupId);
        disposables.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(stringCallback(observer)));
    }

    /**
     * 删除分组
     * @param groupId 家庭用户组id
     */
    public void deleteGroup(String groupId, VoidObserver observer) {
        // deleteGroup and archiveGroup use different callbacks, booleanCallback and voidCallback,
        // which map values in the same way.
        Observable<Boolean> observable = observeDeleteGroup(groupId);
        disposables.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(booleanCallback(observer)));
    }

    public void archiveGroup(String groupId, VoidObserver observer) {
        Observable<Boolean> observable = observeArchiveGroup(groupId);
        disposables.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(voidCallback(observer)));
    }

    /**
     * Maps true to onVoidNext and false to onVoidError(null). Transport or service exceptions go
     * to onVoidError with their Throwable.
     */
    private io.reactivex.observers.DisposableObserver<Boolean> booleanCallback(VoidObserver observer) {
        return new io.reactivex.observers.DisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean success) {
                if (success) {
                    observer.onVoidNext();
                } else {
                    observer.onVoidError(null);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                observer.onVoidError(throwable);
            }

            @Override
            public void onComplete() { }
        };
    }

    private io.reactivex.observers.DisposableObserver<Boolean> voidCallback(VoidObserver observer) {
        return new io.reactivex.observers.DisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean success) {
                if (success) {
                    observer.onVoidNext();
                } else {
                    observer.onVoidError(null);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                observer.onVoidError(throwable);
            }

            @Override
            public void onComplete() { }
        };
    }

    /**
     * Consumes the string emitted by observeAddToGroup, where ":Failure" marks a failed server
     * call.
     */
    private io.reactivex.observers.DisposableObserver<String> stringCallback(ResultObserver<String> observer) {
        return new io.reactivex.observers.DisposableObserver<String>() {
            @Override
            public void onNext(String s) {
                // For groupId "g7", a successful call emits "g7" and reaches onResultNext, while a
                // failed call emits ":Failure" and reaches onResultError. A null or empty groupId
                // also ends in onResultError even when the server accepted it, because
                // TextUtils.isEmpty rejects it. Failures carry a new Throwable with no message.
                if (!TextUtils.isEmpty(s) && !s.equals(":Failure")) {
                    observer.onResultNext(s);
                } else {
                    observer.onResultError(new Throwable());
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

    /**
     * groups is not null-checked because fetchGroups always emits a freshly built list.
     */
    private io.reactivex.observers.DisposableObserver<List<HomePatientGroup>> groupListCallback(ListObserver<HomePatientGroup> observer) {
        return new io.reactivex.observers.DisposableObserver<List<HomePatientGroup>>() {
            @Override
            public void onNext(List<HomePatientGroup> groups) {
                // An empty list, from either a null or an empty server response, ends the list
                // instead of delivering rows.
                if (groups.size() == 0) {
                    observer.onListComplete();
                } else {
                    observer.onListNext(groups);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                observer.onListError(throwable);
            }

            @Override
            public void onComplete() { }
        };
    }

    /**
     * 命令式流，查询用户组
     * @return 用户组
     */
    private Observable<List<HomePatientGroup>> fetchGroups() {
        return Observable.create(new ObservableOnSubscribe<List<HomePatientGroup>>() {
            @Override
            public void subscribe(ObservableEmitter<List<HomePatientGroup>> emitter) throws Exception {
                // Null and empty server lists both produce an empty list.
                List<FriendGroup> successGroups = App.getInstance().getCommonWebService().listVerifyTypes();
                List<HomePatientGroup> groups = new ArrayList<>();
                if (successGroups != null && successGroups.size() != 0) {
                    for (FriendGroup group : successGroups) {
                        // Each FriendGroup is wrapped one to one in server order, and no extra
                        // group is added here.
                        groups.add(new HomePatientGroup(group));
                    }
                }
                emitter.onNext(groups);
            }
        });
    }

    /**
     * 命令式流，将家庭用户放入组中
     * @param rId 家庭用户id
     * @param groupId 用户组id
     * @return 成功时为组id，否则为":Failure"
     */
    private Observable<String> observeAddToGroup(final String rId, final String groupId) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // buildToken receives the patient id and the group id, and only the isSuccessCode
                // verdict decides which string is emitted.
                boolean success = AttachmentUtils.isSuccessCode(
                        App.getInstance().getCommonWebService().buildToken(rId, groupId));
                if (success) {
                    emitter.onNext(groupId);
                } else {
                    emitter.onNext(":Failure");
                }
            }
        });
    }

    /**
     * 命令式流，删除一个分组
     * @param groupId 组id
     * @return 是否删除成功
     */
    private Observable<Boolean> observeDeleteGroup(final String groupId) {
        // Only the isSuccessCode verdict on the deleteFamilyFriendGroup (getReportDocument) result
        // is emitted. The result itself is not passed on.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // A service exception skips onNext and reaches booleanCallback's onError.
                boolean success = AttachmentUtils.isSuccessCode(
                        App.getInstance().getCommonWebService().getReportDocument(groupId));
                emitter.onNext(success);
            }
        });
    }

    /**
     * Same shape as observeDeleteGroup, but adds a group of that name (addFamilyFriendGroup,
     * getAuthToken).
     */
    private Observable<Boolean> observeArchiveGroup(final String groupId) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // groupId is passed straight to getAuthToken, and the emitted flag is consumed by
                // voidCallback.
                boolean success = AttachmentUtils.isSuccessCode(
                        App.getInstance().getCommonWebService().getAuthToken(groupId));
                emitter.onNext(success);
            }
        });
    }

}
