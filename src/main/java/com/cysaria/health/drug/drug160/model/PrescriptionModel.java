/*
 * Runs two background chains and delivers their results to a ResultObserver on the main thread,
 * adding each chain to the inherited disposables. bookPrescription first hands an upload entity
 * for the photo to the api client and parses a url from its reply. It then flatMaps that url into
 * the booking call, together with a remark and a total computed from the drug list.
 * requestDefaultDeliveryAddress looks up the address id stored by MedicationCache and fetches that
 * receiving info. Failures in either chain reach the observer as onResultError.
 */
package com.cysaria.health.drug.drug160.model;

import android.text.TextUtils;

import com.cysaria.health.common.CommonApplication;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.utils.AttachmentUtils;
import com.cysaria.health.drug.common.ServiceClientProvider;
import com.cysaria.health.drug.common.entity.DeliveryAddress;
import com.cysaria.health.drug.common.entity.Medication;
import com.cysaria.health.drug.common.utils.MedicationCache;
import com.cysaria.health.drug.drug160.retrofit.DrugService;
import com.cysaria.health.drug.drug160.retrofit.response.BookPrescriptionResponse;
import com.cysaria.ksoap.client.health.entity.UserReceivingInfo;
import com.cysaria.ksoap.client.health.entity.WsFile;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Books prescription drugs: the prescription photo is uploaded, then the demand (address, photo
 * url, drug list and total) goes to the drug store. Also reads the default delivery address.
 */
public class PrescriptionModel extends BaseModel {

    /**
     * The response is delivered only when its state is 1; anything else is an error.
     */
    public void bookPrescription(final String name, final String address, final String province,
                                 final String city, final String district, final String mobile,
                                 final String photoPath, final List<Medication> drugs,
                                 final ResultObserver<BookPrescriptionResponse> observer) {
        // The upload runs synchronously inside subscribe, which executes on the io scheduler
        // chosen by subscribeOn below.
        disposables.add(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                WsFile entity = AttachmentUtils.buildUploadEntity(new File(photoPath));
                String url = AttachmentUtils.parseSuccessMessage(
                        CommonApplication.getInstance().getApiClient().encryptCredential(entity, "1"));
                // An empty url becomes an error without a message, and the booking call is never
                // made.
                if (TextUtils.isEmpty(url)) {
                    emitter.onError(new Throwable());
                } else {
                    emitter.onNext(url);
                }
            }
        }).flatMap(new Function<String, ObservableSource<BookPrescriptionResponse>>() {
            @Override
            public ObservableSource<BookPrescriptionResponse> apply(String photoUrl) throws Exception {
                // Lists each drug as name, 'x' and quantity, joined by commas. For example, A with
                // quantity 2 and B with quantity 1 give "Ax2,Bx1".
                StringBuilder remark = new StringBuilder();
                int totalFee = 0;
                for (Medication drug : drugs) {
                    if (remark.length() > 0) {
                        remark.append(',');
                    }
                    remark.append(drug.getDrugName()).append('x').append(drug.getQuantity());
                    // The price is converted to cents through BigDecimal before the int multiply.
                    // For example, a price of 12.5 and a quantity of 3 give 1250 * 3 = 3750.
                    // intValue drops any fraction below a cent.
                    totalFee += BigDecimal.valueOf(drug.getDrugPrice()).multiply(new BigDecimal(100)).intValue()
                            * drug.getQuantity();
                }
                return DrugService.createGson().bookPrescription(name, address, province, city, district,
                        mobile, photoUrl, remark.toString(), totalFee);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<BookPrescriptionResponse>() {
                    @Override
                    public void onNext(BookPrescriptionResponse response) {
                        // Success is only state 1 with non-null data. A null response or any other
                        // state becomes an error that carries the server's msg, or null for a null
                        // response.
                        if (response != null && response.getState() == 1 && response.getData() != null) {
                            observer.onResultNext(response);
                        } else {
                            observer.onResultError(new Throwable(response == null ? null : response.getMsg()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Upload errors, exceptions thrown in either step and failures of the
                        // booking call all end here.
                        observer.onResultError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    /**
     * The default address is the one with the id kept by MedicationCache; none is reported as an
     * error.
     */
    public void requestDefaultDeliveryAddress(final ResultObserver<DeliveryAddress> observer) {
        disposables.add(Observable.create(new ObservableOnSubscribe<DeliveryAddress>() {
            @Override
            public void subscribe(ObservableEmitter<DeliveryAddress> emitter) throws Exception {
                // An empty stored id skips the service call and yields a blank address, which is
                // reported below as an error.
                String id = MedicationCache.getLastPrescriptionId(CommonApplication.getInstance());
                UserReceivingInfo info = TextUtils.isEmpty(id) ? null
                        : ((ServiceClientProvider) CommonApplication.getInstance()).getServiceClient().getUserReceivingInfo(id);
                // A blank DeliveryAddress is emitted instead of null, because RxJava 2 rejects
                // null items.
                emitter.onNext(info == null ? new DeliveryAddress() : new DeliveryAddress(info));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<DeliveryAddress>() {
                    @Override
                    public void onNext(DeliveryAddress address) {
                        // An empty id marks the address as missing, and it goes to onResultError
                        // without a message.
                        if (TextUtils.isEmpty(address.getId())) {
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
                }));
    }
}
