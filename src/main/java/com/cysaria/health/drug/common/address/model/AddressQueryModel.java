/*
 * Loads the user's delivery addresses and checks a single address against the server, both through
 * the service client reached from the application instance. Each public method builds an
 * Observable that makes the blocking service call on the io scheduler and delivers on the Android
 * main thread. A DisposableObserver then forwards the result to the caller's ListObserver or
 * ResultObserver, and the subscription goes into the inherited disposables. Server failure on the
 * single-address query is encoded as a DeliveryAddress with the ID ":Failure", which the result
 * observer turns into an error.
 */
package com.cysaria.health.drug.common.address.model;

import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.utils.AttachmentUtils;
import com.cysaria.health.drug.common.ServiceClientProvider;
import com.cysaria.health.drug.common.entity.DeliveryAddress;
import com.cysaria.health.common.CommonApplication;
import com.cysaria.ksoap.client.health.entity.UserReceivingInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AddressQueryModel extends BaseModel {
    /**
     * 由服务器加载的地址列表的观察响应内容
     */
    private io.reactivex.observers.DisposableObserver<List<DeliveryAddress>> listObserver(final ListObserver<DeliveryAddress> observer) {
        return new io.reactivex.observers.DisposableObserver<List<DeliveryAddress>>() {
            @Override
            public void onNext(List<DeliveryAddress> addresses) {
                handleList(addresses);
            }

            public void handleList(List<DeliveryAddress> addresses) {
                if (addresses == null || addresses.size() == 0) {
                    observer.onListComplete();
                } else {
                    observer.onListNext(addresses);
                }
            }

            @Override
            public void onError(Throwable e) {
                observer.onListError(e);
            }

            // Neither source Observable calls onComplete, so nothing is needed here.
            @Override
            public void onComplete() {
            }
        };
    }

    /**
     * 地址请求结果的观察响应内容，ID为":Failure"时按失败处理
     */
    private io.reactivex.observers.DisposableObserver<DeliveryAddress> addressObserver(final ResultObserver<DeliveryAddress> observer) {
        return new io.reactivex.observers.DisposableObserver<DeliveryAddress>() {
            @Override
            public void onNext(DeliveryAddress address) {
                handleAddress(address);
            }

            public void handleAddress(DeliveryAddress address) {
                // Only the sentinel ID set in buildExistsObservable counts as failure, reported
                // with a bare Throwable carrying no message.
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

            @Override
            public void onComplete() {
            }
        };
    }

    /**
     * 以地址ID向服务器发起请求的Observable构建服务类
     *
     * @return 封装了数据操作的Observable对象
     */
    private Observable<DeliveryAddress> buildExistsObservable(final DeliveryAddress address) {
        return Observable.create(new ObservableOnSubscribe<DeliveryAddress>() {
            @Override
            public void subscribe(ObservableEmitter<DeliveryAddress> e)
                    throws Exception {
                // Casting the application to ServiceClientProvider requires the running
                // Application to implement it; a ClassCastException here, or any exception from
                // the service call, reaches onError through Observable.create.
                ServiceClientProvider provider = (ServiceClientProvider) CommonApplication.getInstance();
                String response = provider.getServiceClient().queryReceivingInfo(address.getId());
                if (AttachmentUtils.containsSuccess(response)) {
                    // On success the caller's own object is emitted unchanged, not a fresh copy
                    // from the server.
                    e.onNext(address);
                } else {
                    // A new DeliveryAddress carrying only the sentinel ID stands for failure, so
                    // the stream still emits one item instead of an error.
                    DeliveryAddress fail = new DeliveryAddress();
                    fail.setId(":Failure");
                    e.onNext(fail);
                }
            }
        });
    }

    /**
     * 地址列表信息的Observable构建服务类，ID与selectedId相同的地址标记为默认并置于首位
     *
     * @return 封装了数据操作的Observable对象
     */
    private Observable<List<DeliveryAddress>> buildAddressListObservable(final String selectedId) {
        return Observable.create(new ObservableOnSubscribe<List<DeliveryAddress>>() {
            @Override
            public void subscribe(ObservableEmitter<List<DeliveryAddress>> e)
                    throws Exception {
                ServiceClientProvider provider = (ServiceClientProvider) CommonApplication.getInstance();
                List<UserReceivingInfo> queryAddresses = provider.getServiceClient().getReceivingInfoList();
                // An empty or null server result still emits an empty list, which the list
                // observer reports as onListComplete.
                List<DeliveryAddress> addresses = new ArrayList<>();
                if (queryAddresses != null && queryAddresses.size() > 0) {
                    for (UserReceivingInfo info : queryAddresses) {
                        DeliveryAddress address = new DeliveryAddress(info);
                        // A match is flagged default and inserted at index 0; e.g. IDs A, B, C
                        // with selectedId B yield B, A, C. If several match, each later match goes
                        // in front of the earlier one. A null selectedId matches nothing and keeps
                        // server order, but an address with a null ID throws here and ends in
                        // onError.
                        if (address.getId().equals(selectedId)) {
                            address.setDefault(true);
                            addresses.add(0, address);
                        } else {
                            addresses.add(address);
                        }
                    }
                }
                e.onNext(addresses);
            }
        });
    }

    /**
     * Work starts when subscribeWith is called, and results arrive on the main thread, so the
     * observer may update views directly.
     */
    public void loadAddresses(String selectedId, ListObserver<DeliveryAddress> observer) {
        disposables.add(buildAddressListObservable(selectedId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(listObserver(observer)));
    }

    /**
     * Only the address ID is sent to the server; on success the observer gets back the same object
     * passed in.
     */
    public void queryAddress(DeliveryAddress address, ResultObserver<DeliveryAddress> observer) {
        disposables.add(buildExistsObservable(address).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(addressObserver(observer)));
    }

}
