/*
 * Loads one drug's detail by joining an HTTP drug record with its price from the SOAP price
 * service, and runs a repeating seconds timer for the caller. fetchDrugDetail zips the two
 * requests, so the SOAP wholesale price is written into the HTTP record before the result reaches
 * the main thread. requestGoodsPrice reads the service client from the application object, which
 * must implement ServiceClientProvider. Both subscriptions go into the inherited disposables, so
 * clearing them stops pending work and the timer.
 */
package com.cysaria.health.drug.drug160.model;

import com.cysaria.health.common.CommonApplication;
import com.cysaria.health.common.rx.RxSingle;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ActionCallback;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.drug.common.ServiceClientProvider;
import com.cysaria.health.drug.common.entity.Drug;
import com.cysaria.health.drug.drug160.retrofit.DrugService;
import com.cysaria.health.drug.drug160.retrofit.response.DrugDetailResponse;
import com.cysaria.ksoap.client.health.service.PrescriptionService;
import com.cysaria.ksoap.client.health.entity.MedicinalVO;
import com.cysaria.ksoap.client.health.entity.OrderProcessGoods;
import com.cysaria.ksoap.client.health.entity.PriceListData;

import java.util.concurrent.TimeUnit;

/**
 * 根据 id 从 http 接口获取数据
 * 根据 id 从 webservice 接口获取数据
 */

public class DrugDetailPresenter extends BaseModel {

    /**
     * Does nothing when interval is zero or negative. Ticks arrive every interval seconds, the
     * first one after a full interval. The take bound lets the sequence complete after
     * Integer.MAX_VALUE ticks, so the observer's onComplete can fire.
     */
    public void startTimer(int interval, final ActionCallback callback) {
        if (interval > 0) {
            disposables.add(createTimer(interval)
                    .take((long) Integer.MAX_VALUE)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(createTimerObserver(callback)));
        }
    }

    public void fetchDrugDetail(final String id, final ResultObserver<Drug> observer) {
        // zip waits for one item from each source and pairs them in order, so a result is emitted
        // only once both the HTTP detail and the SOAP price have arrived; an error in either one
        // goes to onError.
        disposables.add(io.reactivex.Observable.zip(
                DrugService.createGson().getDrugDetail(id),
                requestGoodsPrice(id),
                createPriceZipper())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(createDrugDetailObserver(observer)));
    }

    private io.reactivex.functions.BiFunction<DrugDetailResponse, MedicinalVO, DrugDetailResponse> createPriceZipper() {
        return new io.reactivex.functions.BiFunction<DrugDetailResponse, MedicinalVO, DrugDetailResponse>() {
            @Override
            public DrugDetailResponse apply(DrugDetailResponse response,
                                        MedicinalVO medicinalVO) throws Exception {
                // A response without data passes through unchanged and the price is dropped; the
                // detail observer then reports completion with no result.
                Drug drug = response.getData();
                if (drug != null) {
                    drug.setWp_price(Double.valueOf(medicinalVO.getWpPrice()));
                }

                return response;
            }
        };
    }

    private io.reactivex.observers.DisposableObserver<DrugDetailResponse> createDrugDetailObserver(final ResultObserver<Drug> observer) {
        return new io.reactivex.observers.DisposableObserver<DrugDetailResponse>() {
            @Override
            public void onNext(DrugDetailResponse response) {
                // A state of 0 or missing data ends with onResultComplete and no result; any other
                // state that carries data counts as success.
                if (response.getState() == 0 || response.getData() == null) {
                    observer.onResultComplete();

                } else {
                    observer.onResultNext(response.getData());
                }
            }

            @Override
            public void onError(Throwable t) {
                t.printStackTrace();
                observer.onResultError(t);
            }

            @Override
            public void onComplete() {

            }
        };
    }

    private io.reactivex.observers.DisposableObserver<Long> createTimerObserver(final ActionCallback callback) {
        return new io.reactivex.observers.DisposableObserver<Long>() {
            @Override
            public void onNext(Long tick) {
                // The tick count starts at 0, so with interval 5 the callback receives 0 after 5
                // seconds, 1 after 10, and so on.
                callback.onActionCode(tick.intValue());
            }

            @Override
            public void onError(Throwable t) {
                callback.onAction();
            }

            @Override
            public void onComplete() {
                callback.onAction();
            }
        };
    }

    private io.reactivex.Observable<Long> createTimer(int interval){
        return io.reactivex.Observable.interval(interval, interval, TimeUnit.SECONDS);
    }

    private io.reactivex.Observable<MedicinalVO> requestGoodsPrice(final String id) {
        return io.reactivex.Observable.create(new RxSingle<MedicinalVO>() {
            @Override
            public void emit(io.reactivex.ObservableEmitter<MedicinalVO> emitter) throws Exception {
                CommonApplication app = CommonApplication.getInstance();
                PrescriptionService service = ((ServiceClientProvider) app).getServiceClient();
                OrderProcessGoods goods = new OrderProcessGoods();
                goods.setGoodsIds(id);
                // Queries by this single goods id with no paging arguments and takes the first
                // medicinal entry as the drug's price.
                PriceListData priceListData = service.queryPriceList(goods, null, null);
                emitter.onNext(priceListData.getMedicinalList().get(0));

            }
        });
    }

}
