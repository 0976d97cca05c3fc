/*
 * Saves and deletes delivery addresses on the server through the application-provided service
 * client. saveAddress and deleteAddress each build an Observable that converts the address with
 * transformToUserReceivingInfo and runs the blocking call on the io scheduler. The result goes to
 * a DisposableObserver on the main thread, stored in the inherited disposables. Save failure is
 * encoded as an address with the ID ":Failure" and becomes onResultError; delete success is a
 * Boolean that becomes onVoidNext or onVoidError(null).
 */
package com.cysaria.health.drug.common.address.model;

import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.utils.AttachmentUtils;
import com.cysaria.health.drug.common.ServiceClientProvider;
import com.cysaria.health.drug.common.entity.DeliveryAddress;
import com.cysaria.health.common.CommonApplication;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AddressUpdateModel extends BaseModel {
    /**
     * 由服务器更新地址信息的观察对象
     */
    private io.reactivex.observers.DisposableObserver<DeliveryAddress> saveObserver(final ResultObserver<DeliveryAddress> observer) {
        return new io.reactivex.observers.DisposableObserver<DeliveryAddress>() {
            @Override
            public void onNext(DeliveryAddress address) {
                handleSave(address);
            }

            public void handleSave(DeliveryAddress address) {
                // The sentinel check turns a server failure into onResultError with a message-less
                // Throwable; any other address, including one carrying the ID returned by the
                // server, is passed on.
                if (address != null && ":Failure".equals(address.getId())) {
                    observer.onResultError(new Throwable());
                } else {
                    observer.onResultNext(address);
                }

            }

            @Override
            public void onError(Throwable e) {
                observer.onResultError(e);
            }

            // Neither Observable here calls onComplete, so both completion handlers stay empty.
            @Override
            public void onComplete() {
            }
        };
    }

    /**
     * 由服务器删除地址信息的观察对象
     */
    private io.reactivex.observers.DisposableObserver<Boolean> deleteObserver(final VoidObserver observer) {
        return new io.reactivex.observers.DisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean success) {
                handleDelete(success);
            }

            public void handleDelete(Boolean success) {
                // success is an autoboxed boolean from containsSuccess, so it is never null here;
                // false reports an error with a null Throwable, which observers must accept.
                if (success) {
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
        };
    }

    /**
     * 由服务器删除地址信息的Observable构建服务类
     *
     * @return 封装了数据操作的Observable对象
     */
    private Observable<Boolean> buildDeleteObservable(final DeliveryAddress address) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                ServiceClientProvider provider = (ServiceClientProvider) CommonApplication.getInstance();
                // An exception from the cast or the service call inside create is routed to
                // onError and then to onVoidError with that exception.
                String response = provider.getServiceClient().deleteReceivingInfo(address.transformToUserReceivingInfo());
                // No sentinel is used for delete: the Boolean itself tells the observer whether
                // the response counts as success.
                e.onNext(AttachmentUtils.containsSuccess(response));
            }
        });
    }

    /**
     * 由服务器更新地址信息的Observable构建服务类，成功时以服务器返回的ID更新当前地址
     *
     * @return 封装了数据操作的Observable对象
     */
    private Observable<DeliveryAddress> buildSaveObservable(final DeliveryAddress address) {
        return Observable.create(new ObservableOnSubscribe<DeliveryAddress>() {
            @Override
            public void subscribe(ObservableEmitter<DeliveryAddress> e)
                    throws Exception {
                ServiceClientProvider provider = (ServiceClientProvider) CommonApplication.getInstance();
                String response = provider.getServiceClient().saveReceivingInfo(address.transformToUserReceivingInfo());
                if (AttachmentUtils.containsSuccess(response)) {
                    // The new ID is the response text after the success prefix is stripped. It is
                    // written into the caller's object, so the address passed to saveAddress holds
                    // the server ID afterwards.
                    String savedId = AttachmentUtils.stripSuccessPrefix(response);
                    address.setId(savedId);
                    e.onNext(address);
                } else {
                    // Failure emits a new sentinel address instead of the input, leaving the
                    // caller's address ID unchanged.
                    DeliveryAddress fail = new DeliveryAddress();
                    fail.setId(":Failure");
                    e.onNext(fail);
                }
            }
        });
    }

    /**
     * The observer gets the same DeliveryAddress instance back, now carrying the saved ID.
     */
    public void saveAddress(DeliveryAddress address, ResultObserver<DeliveryAddress> observer) {
        disposables.add(buildSaveObservable(address).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(saveObserver(observer)));
    }

    /**
     * The whole address is sent, not just its ID, after conversion to the service's entity type.
     */
    public void deleteAddress(DeliveryAddress address, VoidObserver observer) {
        disposables.add(buildDeleteObservable(address).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(deleteObserver(observer)));
    }

}
