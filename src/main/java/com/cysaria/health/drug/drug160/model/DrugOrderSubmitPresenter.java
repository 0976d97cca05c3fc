/*
 * Places and loads drug orders by combining the HTTP drug service with a SOAP PrescriptionService
 * client taken from the application object. submitOrder runs syncOrder on an IO thread. syncOrder
 * looks the order up on the SOAP side, creates it there from the DrugOrderDetail when it is
 * absent, then marks it processed; any emitted result clears the draft prescription cache.
 * loadOrderDetail zips the HTTP order detail with the SOAP copy of the same order and overwrites
 * each drug's price with the SOAP price. The SOAP side holds amounts in cents, so values are
 * scaled by 100 in each direction.
 */
package com.cysaria.health.drug.drug160.model;

import android.text.TextUtils;

import com.cysaria.health.common.CommonApplication;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.utils.AttachmentUtils;
import com.cysaria.health.drug.common.ServiceClientProvider;
import com.cysaria.health.drug.common.utils.MedicationCache;
import com.cysaria.health.drug.common.entity.Drug;
import com.cysaria.health.drug.drug160.entity.drug.DrugOrderDetail;
import com.cysaria.health.drug.drug160.retrofit.DrugService;
import com.cysaria.health.drug.drug160.retrofit.response.DrugOrderDetailResponse;
import com.cysaria.ksoap.client.health.entity.GoodsOrderDetail;
import com.cysaria.ksoap.client.health.entity.OrderGoodsInfo;
import com.cysaria.ksoap.client.health.entity.OrderInfo;
import com.cysaria.ksoap.client.health.entity.OrderProcess;
import com.cysaria.ksoap.client.health.service.PrescriptionService;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

public class DrugOrderSubmitPresenter extends BaseModel {

    /**
     * No result is passed back to a caller. The refresh observer acts only on an emitted value,
     * and its empty onError swallows failures.
     */
    public void submitOrder(DrugOrderDetail detail) {

        disposables.add(syncOrder(detail)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(createRefreshObserver())
        );

    }

    /**
     * Emits the SOAP order for orderSn, or an error carrying a bare Exception when the lookup
     * returns null. It never calls onComplete; the zip in loadOrderDetail needs only its single
     * item.
     */
    private Observable<GoodsOrderDetail> findLocalOrder(final String orderSn) {

        return Observable.create(new ObservableOnSubscribe<GoodsOrderDetail>() {
            @Override
            public void subscribe(ObservableEmitter<GoodsOrderDetail> goodsOrderDetailEmitter) throws Exception {

                ServiceClientProvider provider = (ServiceClientProvider) CommonApplication.getInstance();
                PrescriptionService client = provider.getServiceClient();
                GoodsOrderDetail orderDetail = client.getGoodsOrder(null, orderSn);

                if (orderDetail != null) {
                    goodsOrderDetailEmitter.onNext(orderDetail);
                } else {
                    goodsOrderDetailEmitter.onError(new Exception());
                }

            }
        });

    }

    public void loadOrderDetail(String orderSn, final ResultObserver<DrugOrderDetail> observer) {

        // zip pairs the first item of each source, so the detail is delivered only after both the
        // HTTP request and the SOAP lookup have produced a value. A failure on either side,
        // including a missing SOAP order, ends in onResultError.
        disposables.add(Observable.zip(
                DrugService.createGson().getOrderDetail(orderSn),
                findLocalOrder(orderSn),
                applyDiscount())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(createDetailObserver(observer))
        );

    }

    /**
     * Replaces the price of each HTTP drug with the price of the SOAP goods entry whose id
     * matches, converting from cents. Drugs with no matching entry keep their HTTP price. When the
     * SOAP order has no goods list, the detail is returned unchanged.
     */
    private BiFunction<DrugOrderDetailResponse, GoodsOrderDetail, DrugOrderDetail> applyDiscount() {

        return new BiFunction<DrugOrderDetailResponse, GoodsOrderDetail, DrugOrderDetail>() {
            @Override
            public DrugOrderDetail apply(DrugOrderDetailResponse detailResponse, GoodsOrderDetail goodsOrderDetail) throws Exception {

                DrugOrderDetail detail = detailResponse.getData();
                List<Drug> drugs = detail.getGoods();
                List<OrderGoodsInfo> infoList = goodsOrderDetail.getGoodsInfoList();

                if (infoList != null && infoList.size() > 0) {

                    // The inner loop does not stop at the first match, so when several entries
                    // share a goods id the last one's price is kept.
                    for (Drug drug : drugs) {

                        String goodID = drug.getGoods_id();

                        for (OrderGoodsInfo info : infoList) {

                            if (goodID.equals(info.getGoodsId())) {

                                // stored prices are in cents
                                double discount = Double.valueOf(info.getGoodsPrice()) / 100.00;
                                // Locale.US symbols give a dot as the decimal separator, which
                                // Double.valueOf needs to parse the string back. The round trip
                                // rounds to two places, so 1999 cents becomes 19.99.
                                DecimalFormat format = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                                String discountStr = format.format(discount);
                                drug.setGoods_price(Double.valueOf(discountStr));

                            }

                        }

                    }

                }

                return detail;
            }
        };

    }

    private io.reactivex.observers.DisposableObserver<DrugOrderDetail> createDetailObserver(final ResultObserver<DrugOrderDetail> observer) {

        return new io.reactivex.observers.DisposableObserver<DrugOrderDetail>() {
            @Override
            public void onNext(DrugOrderDetail drugOrderDetail) {

                handleDetail(drugOrderDetail);

            }

            void handleDetail(DrugOrderDetail drugOrderDetail) {

                observer.onResultNext(drugOrderDetail);

            }

            @Override
            public void onError(Throwable t) {

                observer.onResultError(t);

            }

            @Override
            public void onComplete() {

            }
        };

    }

    /**
     * Clears the cached draft prescription whenever syncOrder emits, whether the flag is true or
     * false; the flag itself is never inspected.
     */
    private io.reactivex.observers.DisposableObserver<Boolean> createRefreshObserver() {

        return new io.reactivex.observers.DisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean aBoolean) {

                handleRefreshed(aBoolean);

            }

            void handleRefreshed(Boolean aBoolean) {

                MedicationCache.clearDraftPrescription(CommonApplication.getInstance());

            }

            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onComplete() {

            }
        };

    }

    /**
     * Emits false when no order number could be found or created. Otherwise it emits whether
     * processOrder's status string passes containsSuccess. Exceptions thrown by the SOAP client
     * inside create become onError, which the refresh observer ignores.
     */
    private Observable<Boolean> syncOrder(final DrugOrderDetail detail) {

        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> booleanEmitter) throws Exception {

                ServiceClientProvider provider = (ServiceClientProvider) CommonApplication.getInstance();
                PrescriptionService client = provider.getServiceClient();
                GoodsOrderDetail goodsOrderDetail = client.getGoodsOrder(null, detail.getOrder_sn());

                String orderNo;

                // create the order remotely when it is not known yet
                if (goodsOrderDetail == null || goodsOrderDetail.getOrderInfo() == null) {

                    orderNo = pushRemoteOrder(client, detail);

                } else {

                    OrderInfo orderInfo = goodsOrderDetail.getOrderInfo();
                    // An existing SOAP order is reused through its record id, so a repeated submit
                    // does not call pushRemoteOrder again.
                    orderNo = orderInfo.getRecordId();

                }

                // pushRemoteOrder returns null when creation fails, and TextUtils.isEmpty covers
                // both null and an empty record id.
                if (TextUtils.isEmpty(orderNo)) {
                    booleanEmitter.onNext(false);
                } else {
                    boolean success = commitOrderStatus(client, orderNo);
                    booleanEmitter.onNext(success);
                }

            }
        });

    }

    /**
     * Reports the order as processed with result code SUCCESS and turns the returned status string
     * into a boolean through containsSuccess.
     */
    private boolean commitOrderStatus(PrescriptionService client, String orderNo) {

        OrderProcess process = new OrderProcess();
        process.setOrderId(orderNo);
        process.setResultCode("SUCCESS");

        String status = client.processOrder(process);
        return AttachmentUtils.containsSuccess(status);

    }

    /**
     * Builds the SOAP order from a header and a goods list, sends it, and returns the status
     * string with its success prefix stripped as the order number. Any status that does not
     * contain success yields null.
     */
    private String pushRemoteOrder(PrescriptionService client, DrugOrderDetail detail) {

        GoodsOrderDetail orderDetail = new GoodsOrderDetail();
        fillOrderHeader(orderDetail, detail);
        fillOrderItems(orderDetail, detail);

        String orderStatus = client.createGoodsOrder(orderDetail);
        if (AttachmentUtils.containsSuccess(orderStatus)) {
            String orderNo = AttachmentUtils.stripSuccessPrefix(orderStatus);
            return orderNo;
        }

        return null;

    }

    private void fillOrderHeader(GoodsOrderDetail orderDetail, DrugOrderDetail detail) {

        OrderInfo orderInfo = new OrderInfo();

        // The HTTP order number becomes the prepay id here, and fillOrderItems uses the same
        // number as each goods entry's order id.
        orderInfo.setPrepayId(detail.getOrder_sn());
        // Assumes a current user is set, since its id is read without a check.
        orderInfo.setUserId(CommonApplication.getInstance().getCurrentUser().getId());
        orderInfo.setOrderType("goods_drug");

        orderInfo.setProvince(String.valueOf(detail.getProvince()));
        orderInfo.setCity(String.valueOf(detail.getCity()));
        orderInfo.setDistrict(String.valueOf(detail.getDistrict()));
        orderInfo.setAddress(detail.getAddress());

        orderInfo.setReceiver(detail.getConsignee());
        orderInfo.setMobile(detail.getMobile());

        // amounts are sent in cents
        Double totalFee = Double.valueOf(detail.getOrder_amount() * 100);
        // Rounded to the nearest cent after scaling, so an amount of 25.5 becomes 2550.
        orderInfo.setTotalFee((int) Math.round(totalFee));

        orderDetail.setOrderInfo(orderInfo);

    }

    private void fillOrderItems(GoodsOrderDetail orderDetail, DrugOrderDetail detail) {

        List<OrderGoodsInfo> goodsInfoList = new ArrayList<OrderGoodsInfo>();

        // One goods entry is made per drug with no merging by id, so a repeated drug becomes a
        // repeated entry.
        for (Drug drug : detail.getGoods()) {

            OrderGoodsInfo goodsInfo = new OrderGoodsInfo();

            goodsInfo.setOrderId(detail.getOrder_sn());
            goodsInfo.setGoodsId(drug.getGoods_id());
            goodsInfo.setGoodsName(drug.getGoods_name());
            goodsInfo.setGoodsNum(Integer.valueOf(drug.getGoods_num()));

            // Rounding rather than casting keeps a product that lands just below a whole number,
            // such as 1998.9999..., from dropping a cent to 1998.
            Double goodsPrice = Double.valueOf(drug.getGoods_price() * 100);
            goodsInfo.setGoodsPrice((int) Math.round(goodsPrice));

            // Every entry carries the same fixed source and type tags, whatever the drug.
            goodsInfo.setGoodsSource("made_160dyf");
            goodsInfo.setGoodsType("goods_drug");

            goodsInfoList.add(goodsInfo);

        }

        orderDetail.setGoodsInfoList(goodsInfoList);

    }

}
