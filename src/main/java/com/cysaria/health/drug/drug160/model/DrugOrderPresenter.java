/*
 * Backs the drug order flow in three parts: checking prices and stock before ordering, loading
 * delivery options and the user's default address, and submitting an order and then fetching its
 * detail. Each public method builds its own Observable, runs the blocking SOAP or HTTP work on the
 * io scheduler, delivers to the caller's observer on the main thread and adds the subscription to
 * the inherited disposables. checkStock writes prices and availability back into the Medication
 * objects it is given. submitOrder reads the drug price of each Medication, which checkStock sets
 * from the price service.
 */
package com.cysaria.health.drug.drug160.model;

import android.text.TextUtils;

import com.cysaria.health.common.CommonApplication;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.common.utils.AttachmentUtils;
import com.cysaria.health.common.utils.ValueUtils;
import com.cysaria.health.drug.common.ServiceClientProvider;
import com.cysaria.health.drug.common.entity.DeliveryAddress;
import com.cysaria.health.drug.common.entity.Drug;
import com.cysaria.health.drug.common.entity.Medication;
import com.cysaria.health.drug.common.utils.MedicationCache;
import com.cysaria.health.drug.drug160.entity.transport.DrugExpress;
import com.cysaria.health.drug.drug160.retrofit.DrugService;
import com.cysaria.health.drug.drug160.retrofit.response.DrugExpressResponse;
import com.cysaria.health.drug.drug160.retrofit.response.DrugListResponse;
import com.cysaria.health.drug.drug160.retrofit.response.DrugOrderDetailResponse;
import com.cysaria.ksoap.client.health.entity.Coupon;
import com.cysaria.ksoap.client.health.entity.GoodsOrderDetail;
import com.cysaria.ksoap.client.health.entity.MedicinalVO;
import com.cysaria.ksoap.client.health.entity.OrderGoodsInfo;
import com.cysaria.ksoap.client.health.entity.OrderInfo;
import com.cysaria.ksoap.client.health.entity.OrderProcessGoods;
import com.cysaria.ksoap.client.health.entity.PriceListData;
import com.cysaria.ksoap.client.health.entity.UserReceivingInfo;
import com.cysaria.ksoap.client.health.util.DiscountCalculator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DrugOrderPresenter extends BaseModel {

    public void checkStock(final List<Medication> medications, final VoidObserver observer) {
        disposables.add(io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<Boolean> emitter) throws Exception {
                // Goods ids are joined with a trailing comma, e.g. ids 7 and 9 give "7,9,"; the
                // same string is reused for the HTTP stock query below.
                String goodsId = "";
                for (Medication medication : medications) {
                    goodsId += (medication.getDrugID() + ",");
                }
                OrderProcessGoods orderProcessGoods = new OrderProcessGoods();
                orderProcessGoods.setGoodsIds(goodsId);
                PriceListData priceListData = ((ServiceClientProvider) CommonApplication.getInstance())
                        .getServiceClient().queryPriceList(orderProcessGoods, null, null);
                List<MedicinalVO> medicinalVOList = priceListData.getMedicinalList();
                // Each medication's price is overwritten from the SOAP price list. The first
                // medication without a price entry stops the check with false, leaving the later
                // medications unpriced.
                for (Medication medication : medications) {
                    String id = medication.getDrugID();
                    boolean found = false;
                    for (MedicinalVO medicinalVO : medicinalVOList) {
                        if (id.equals(medicinalVO.getGoodsId())) {
                            medication.setDrugPrice(Double.valueOf(medicinalVO.getWpPrice()));
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        emitter.onNext(false);
                        return;
                    }
                }

                //调用远程服务，查看库存数是否大于 0 请求（传入药品集合）
                retrofit2.Response<DrugListResponse> response = DrugService.createGson().getDrugListCall(1,
                        medications.size(), null, goodsId, null, null, null).execute();
                // A null response or a missing body skips the stock checks and reports in stock.
                if (response != null && response.body() != null) {
                    // The stock request above runs synchronously through execute() on this io
                    // thread, as page 1 sized to the medication count. A response whose data or
                    // list is missing skips the stock checks and reports in stock.
                    if (response.body().getData() != null && response.body().getData().getList() != null) {
                        // A count mismatch means some drugs were not returned. Each medication is
                        // marked available only if its id appears in the list, so 3 medications
                        // with 2 returned marks one unavailable. The result is then false without
                        // checking stock counts.
                        if (medications.size() != response.body().getData().getList().size()) {
                            for (Medication medication : medications) {
                                medication.setAvailable(false);
                                List<Drug> drugList = response.body().getData().getList();
                                for (Drug drug : drugList) {
                                    if (drug.getGoods_id().equals(medication.getDrugID())) {
                                        medication.setAvailable(true);
                                        break;
                                    }
                                }
                            }
                            emitter.onNext(false);
                            return;
                        }

                        // Only the first drug with a stock count of zero or less is marked
                        // unavailable before returning false; later drugs are not examined.
                        for (Drug drug : response.body().getData().getList()) {
                            if (drug.getStore_count() <= 0) {
                                //有一个为零，将这个设置库存不足，并返回false
                                for (Medication medication : medications) {
                                    if (medication.getDrugID().equals(drug.getGoods_id())) {
                                        medication.setAvailable(false);
                                        break;
                                    }
                                }
                                emitter.onNext(false);
                                return;
                            }
                        }
                    }
                }
                // Reached when every medication was priced and the stock list either matched in
                // size with positive counts or was missing from the response.
                emitter.onNext(true);
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean inStock) {
                        // false carries no cause, so callers learn of an out-of-stock or unpriced
                        // drug only through onVoidError(null) and the availability flags on their
                        // Medication objects.
                        if (inStock) {
                            observer.onVoidNext();

                        } else {
                            observer.onVoidError(null);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        observer.onVoidError(t);
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    public void getDrugExpress(final ResultObserver<DrugExpress> observer) {
        disposables.add(DrugService.createGson().getExpressList()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<DrugExpressResponse>() {
                    @Override
                    public void onNext(DrugExpressResponse response) {
                        // Only state 1 passes the data on; a null response or any other state
                        // becomes onResultError(null).
                        if (response != null && response.getState() == 1) {
                            DrugExpress data = response.getData();
                            observer.onResultNext(data);

                        } else {
                            observer.onResultError(null);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        observer.onResultError(t);
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    public void requestDefaultDeliveryAddress(final ResultObserver<DeliveryAddress> observer) {
        disposables.add(io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<DeliveryAddress>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<DeliveryAddress> emitter) throws Exception {
				/*
                 * 获取用户的默认地址
				 */
                String id = MedicationCache.getLastPrescriptionId(CommonApplication.getInstance());
                // With no cached prescription id, or no receiving info for it, a
                // default-constructed DeliveryAddress is emitted instead of an error.
                if (!TextUtils.isEmpty(id)) {
                    UserReceivingInfo info = ((ServiceClientProvider) CommonApplication.getInstance()).getServiceClient()
                            .getUserReceivingInfo(id);
                    if (info != null) {
                        emitter.onNext(new DeliveryAddress(info));
                    } else {
                        emitter.onNext(new DeliveryAddress());
                    }

                } else {
                    emitter.onNext(new DeliveryAddress());
                }
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<DeliveryAddress>() {
                    @Override
                    public void onNext(DeliveryAddress address) {
                        // An address whose id is empty is reported as an error, so the fallbacks
                        // above surface as onResultError whenever they carry no id.
                        if (!TextUtils.isEmpty(address.getId())) {
                            observer.onResultNext(address);

                        } else {
                            observer.onResultError(new Throwable());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        observer.onResultError(t);
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    public void submitOrder(final List<Medication> medications, final DeliveryAddress address,
                            final Coupon coupon, final ResultObserver<DrugOrderDetailResponse> observer) {
        disposables.add(io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<String> emitter) throws Exception {
                GoodsOrderDetail order = new GoodsOrderDetail();
                List<OrderGoodsInfo> goodsList = new ArrayList<>();
                // Amounts are whole cents held in an int. The total is the sum of quantity times
                // unit price, e.g. 2 × 1250 plus 1 × 800 gives 3300.
                int totalAmount = 0;
                for (Medication medication : medications) {
                    OrderGoodsInfo goods = new OrderGoodsInfo();
                    goods.setGoodsId(medication.getDrugID());
                    goods.setGoodsName(medication.getDrugName());
                    goods.setGoodsNum(Integer.valueOf(medication.getQuantity()));
                    goods.setGoodsSource("made_160dyf");
                    goods.setGoodsType("goods_drug");
                    // 金额单位为分
                    int price = BigDecimal.valueOf(medication.getDrugPrice()).multiply(new BigDecimal(100))
                            .intValueExact();
                    // BigDecimal keeps double rounding out of the cents, so 12.5 becomes 1250.
                    // intValueExact throws ArithmeticException when the cents still have a
                    // fraction, as 12.345 would give 1234.5, or when they exceed the int range;
                    // that fails the order through onError.
                    goods.setGoodsPrice(Integer.valueOf(price));
                    goodsList.add(goods);
                    totalAmount = medication.getQuantity() * price + totalAmount;
                }
                order.setGoodsInfoList(goodsList);
                OrderInfo orderInfo = new OrderInfo();
                // The order is placed for the application's current user, so a signed-in user must
                // be present here.
                orderInfo.setUserId(CommonApplication.getInstance().getCurrentUser().getId());
                orderInfo.setOrderType("goods_drug");
                orderInfo.setProvince(address.getProvinceCode());
                orderInfo.setCity(address.getCityCode());
                orderInfo.setDistrict(address.getDistrictCode());
                // The area text and the detailed address are concatenated with no separator into
                // the single address field.
                orderInfo.setAddress(address.getAreaAddress() + address.getDeliveryAddressDetail());
                orderInfo.setReceiver(address.getName());
                orderInfo.setMobile(address.getPhone());
                // The undiscounted total is set before the coupon step, so the discount calculator
                // works from the full amount.
                orderInfo.setTotalFee(Integer.valueOf(totalAmount));
                order.setOrderInfo(orderInfo);
                if (coupon != null) {
                    // 使用优惠券后重新计算总金额
                    List<Coupon> coupons = new ArrayList<>();
                    coupons.add(coupon);
                    // The calculator's total fee replaces the amount, and the coupon's code ids
                    // are attached to the order.
                    totalAmount = ValueUtils.toInt(DiscountCalculator.calculate(order, coupons).getTotalFee());
                    order.setCouponCodeIds(coupon.getCouponCodeIds());
                }
                // Set again after the optional discount; without a coupon this writes the same
                // undiscounted total.
                orderInfo.setTotalFee(Integer.valueOf(totalAmount));
                order.setOrderInfo(orderInfo);
                String response = ((ServiceClientProvider) CommonApplication.getInstance()).getServiceClient()
                        .createGoodsOrder(order);
                // On success the order id is taken from the response and emitted without
                // completing. A failed creation completes with no item, which reaches the final
                // observer's onComplete.
                if (AttachmentUtils.containsSuccess(response)) {
                    emitter.onNext(AttachmentUtils.stripSuccessPrefix(response));
                } else {
                    emitter.onComplete();
                }
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new io.reactivex.functions.Function<String, io.reactivex.ObservableSource<DrugOrderDetailResponse>>() {
                    @Override
                    public io.reactivex.ObservableSource<DrugOrderDetailResponse> apply(String orderId) throws Exception {
                        // Subscribed on the io thread that emitted the order id, so the detail
                        // request follows directly after the order is created.
                        return DrugService.createGson().getOrderDetail(orderId);
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<DrugOrderDetailResponse>() {
                    @Override
                    public void onNext(DrugOrderDetailResponse response) {
                        // A null detail response is reported as an error without a cause.
                        if (response != null) {
                            observer.onResultNext(response);
                        } else {
                            observer.onResultError(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onResultError(e);
                    }

                    @Override
                    public void onComplete() {
                        // flatMap completes only when its source completes, which happens only in
                        // the failure branch above, so completion here means the order was not
                        // created. Adding onComplete after a successful onNext would turn each
                        // success into a trailing error.
                        observer.onResultError(new Throwable());
                    }
                }));
    }

}
