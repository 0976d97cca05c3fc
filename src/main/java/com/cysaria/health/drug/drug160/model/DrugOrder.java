/*
 * Drives ordering drugs: fetching express options, refreshing medication prices, placing an order
 * and loading the default delivery address. Each public method builds an RxJava chain whose
 * blocking work (SOAP PrescriptionService or Retrofit DrugService calls) runs on the io scheduler
 * and whose result reaches an observer on the main thread, and keeps the subscription in the
 * inherited disposables. submitOrder stores the medications and address in fields that placeOrder
 * reads when its subscription runs, then chains the returned order ID into an order-detail
 * request.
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
import com.cysaria.health.drug.common.utils.MedicationCache;
import com.cysaria.health.drug.common.entity.DeliveryAddress;
import com.cysaria.health.drug.common.entity.Medication;
import com.cysaria.health.drug.drug160.retrofit.DrugService;
import com.cysaria.health.drug.drug160.entity.transport.DrugExpress;
import com.cysaria.health.drug.drug160.retrofit.response.DrugExpressResponse;
import com.cysaria.health.drug.drug160.retrofit.response.DrugOrderDetailResponse;
import com.cysaria.ksoap.client.health.entity.Coupon;
import com.cysaria.ksoap.client.health.entity.GoodsOrderDetail;
import com.cysaria.ksoap.client.health.entity.GoodsPage;
import com.cysaria.ksoap.client.health.entity.MedicinalVO;
import com.cysaria.ksoap.client.health.entity.OrderGoodsInfo;
import com.cysaria.ksoap.client.health.entity.OrderInfo;
import com.cysaria.ksoap.client.health.entity.OrderProcessGoods;
import com.cysaria.ksoap.client.health.entity.UserReceivingInfo;
import com.cysaria.ksoap.client.health.service.PrescriptionService;
import com.cysaria.ksoap.client.health.util.DiscountCalculator;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DrugOrder extends BaseModel {
	/**
	 * Set by submitOrder and read by placeOrder on the io thread; they hold the arguments of the
	 * latest submitOrder call.
	 */
	private ArrayList<Medication> medications;
	private DeliveryAddress deliveryAddress;

	public void getDrugExpress(final ResultObserver<DrugExpress> observer) {
		disposables.add(DrugService.createGson().getExpressList()
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(expressObserver(observer)));
	}

	public void loadDrugPrices(final List<Medication> medications, final VoidObserver observer) {
		disposables.add(queryDrugPrices(medications)
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(priceObserver(observer)));
	}

	/**
	 * The fields must be assigned before the chain is subscribed, because placeOrder reads them
	 * inside subscribe rather than taking them as arguments.
	 */
	public void submitOrder(ArrayList<Medication> medications, DeliveryAddress deliveryAddress,
	                        Coupon coupon, final ResultObserver<DrugOrderDetailResponse> observer) {
		this.medications = medications;
		this.deliveryAddress = deliveryAddress;
		disposables.add(placeOrder(coupon).subscribeOn(Schedulers.io())
				.flatMap(orderDetailMapper()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(orderDetailObserver(observer)));
	}

	/**
	 * Turns the order ID stripped from the SOAP reply into a Retrofit order-detail request; the
	 * inner request is subscribed on the io thread that emitted the ID.
	 */
	private Function<String, ObservableSource<DrugOrderDetailResponse>> orderDetailMapper() {
		return new Function<String, ObservableSource<DrugOrderDetailResponse>>() {
			@Override
			public ObservableSource<DrugOrderDetailResponse> apply(String response) throws Exception {
				return DrugService.createGson().getOrderDetail(response);
			}
		};
	}

	private io.reactivex.observers.DisposableObserver<DrugOrderDetailResponse> orderDetailObserver(final ResultObserver<DrugOrderDetailResponse> observer) {
		return new io.reactivex.observers.DisposableObserver<DrugOrderDetailResponse>() {
			@Override
			public void onNext(DrugOrderDetailResponse orderDetailResponse) {
				handleOrderDetail(orderDetailResponse);
			}

			private void handleOrderDetail(DrugOrderDetailResponse orderDetailResponse) {
				if (orderDetailResponse != null) {
					observer.onResultNext(orderDetailResponse);
				} else {
					observer.onResultError(null);
				}

			}

			@Override
			public void onError(Throwable e) {
				observer.onResultError(e);
			}

			// placeOrder never completes after emitting an ID, so flatMap only completes when the
			// order was rejected with no ID; that case is turned into an error.
			@Override
			public void onComplete() {
				observer.onResultError(new Throwable());
			}
		};
	}

	private io.reactivex.observers.DisposableObserver<DrugExpressResponse> expressObserver(final ResultObserver<DrugExpress> observer) {
		return new io.reactivex.observers.DisposableObserver<DrugExpressResponse>() {
			@Override
			public void onNext(DrugExpressResponse drugExpressResponse) {
				handleExpress(drugExpressResponse);
			}

			private void handleExpress(DrugExpressResponse drugExpressResponse) {
				// State 1 is passed on with whatever data it carries, even a null DrugExpress.
				if (drugExpressResponse != null && drugExpressResponse.getState() == 1) {
					DrugExpress drugExpress = drugExpressResponse.getData();
					observer.onResultNext(drugExpress);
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
			}
		};
	}

	private io.reactivex.observers.DisposableObserver<Boolean> priceObserver(final VoidObserver observer) {
		return new io.reactivex.observers.DisposableObserver<Boolean>() {
			@Override
			public void onNext(Boolean success) {
				handlePrice(success);
			}

			private void handlePrice(Boolean success) {
				// False means at least one medication had no price, which is reported as an error
				// with a null throwable.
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

	private Observable<Boolean> queryDrugPrices(final List<Medication> medications) {
		return Observable.create(new ObservableOnSubscribe<Boolean>() {
			@Override
			public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
				PrescriptionService psv = ((ServiceClientProvider) CommonApplication.getInstance()).getServiceClient();
				GoodsPage goodsPage;
				String ids = "";
				// Joins every ID with a trailing comma, e.g. IDs 7 and 9 give "7,9,", so a single
				// SOAP query covers all medications.
				for (Medication od : medications) {
					ids += od.getDrugID() + ",";
				}

				OrderProcessGoods orderProcessGoods = new OrderProcessGoods();
				orderProcessGoods.setGoodsIds(ids);
				goodsPage = psv.queryGoodsPage(orderProcessGoods, null, null);
				List<MedicinalVO> medicinalVOs = goodsPage.getGoodsList();
				// Prices are written straight into the caller's Medication objects, taking the
				// first goods entry whose ID matches.
				for (Medication od : medications) {
					boolean found = false;
					String id = od.getDrugID();
					for (MedicinalVO medicinalVO : medicinalVOs) {
						if (id.equals(medicinalVO.getGoodsId())) {
							od.setDrugPrice(Double.valueOf(medicinalVO.getWpPrice()));
							found = true;
							break;
						}
					}
					// Stops at the first medication without a price; those before it have already
					// been updated.
					if (!found) {
						// 找不到价格信息
						emitter.onNext(false);
						return;
					}
				}

				emitter.onNext(true);
			}
		});
	}

	private Observable<String> placeOrder(final Coupon coupon) {
		return Observable.create(new ObservableOnSubscribe<String>() {
			@Override
			public void subscribe(ObservableEmitter<String> emitter) throws Exception {
				PrescriptionService psv = ((ServiceClientProvider) CommonApplication.getInstance()).getServiceClient();
				GoodsOrderDetail godo = new GoodsOrderDetail();
				List<OrderGoodsInfo> ogis = new ArrayList<>();
				int drugFee = 0;
				OrderGoodsInfo ogi;
				String orderId;
				for (Medication od : medications) {
					ogi = new OrderGoodsInfo();
					ogi.setGoodsId(od.getDrugID());
					ogi.setGoodsName(od.getDrugName());
					// Each line item carries the same fixed source and type tags as the order's
					// type set below.
					ogi.setGoodsNum(Integer.valueOf(od.getQuantity()));
					ogi.setGoodsSource("made_160dyf");
					ogi.setGoodsType("goods_drug");
					// The price is scaled by 100 to an exact integer: 12.5 becomes 1250, while
					// 12.345 gives 1234.5, where intValueExact throws and the chain ends in
					// onError.
					Integer price = BigDecimal.valueOf(od.getDrugPrice()).multiply(new BigDecimal(100)).intValueExact();
					ogi.setGoodsPrice(price);
					ogis.add(ogi);
					// drugFee sums scaled price times quantity, e.g. 1250 with quantity 2 adds
					// 2500.
					drugFee += price * od.getQuantity();
				}
				godo.setGoodsInfoList(ogis);

				OrderInfo orderInfo = new OrderInfo();
				orderInfo.setUserId(CommonApplication.getInstance().getCurrentUser().getId());
				orderInfo.setOrderType("goods_drug");
				orderInfo.setProvince(deliveryAddress.getProvinceCode());
				orderInfo.setCity(deliveryAddress.getCityCode());
				orderInfo.setDistrict(deliveryAddress.getDistrictCode());
				orderInfo.setAddress(deliveryAddress.getAreaAddress() + deliveryAddress.getDeliveryAddressDetail());
				orderInfo.setReceiver(deliveryAddress.getName());
				orderInfo.setMobile(deliveryAddress.getPhone());
				// The undiscounted total is set first because DiscountCalculator reads it from
				// godo when a coupon is applied.
				orderInfo.setTotalFee(Integer.valueOf(drugFee));
				godo.setOrderInfo(orderInfo);

				//处理优惠券
				int discountedFee = drugFee;
				if (coupon != null) {
					List<Coupon> coupons = new ArrayList<>();
					coupons.add(coupon);
					// Only the single chosen coupon is passed, and its returned total replaces
					// drugFee; without a coupon the order keeps the full total.
					OrderInfo tmpOrderDetail = DiscountCalculator.calculate(godo, coupons);
					discountedFee = ValueUtils.toInt(tmpOrderDetail.getTotalFee());
					godo.setCouponCodeIds(coupon.getCouponCodeIds());
				}
				orderInfo.setTotalFee(Integer.valueOf(discountedFee));
				godo.setOrderInfo(orderInfo);

				String result = psv.createGoodsOrder(godo);

				// A success reply has its prefix stripped to leave the order ID; any other reply
				// completes without a value, which orderDetailObserver reports as an error.
				if (AttachmentUtils.containsSuccess(result)) {
					orderId = AttachmentUtils.stripSuccessPrefix(result);
					emitter.onNext(orderId);
				} else {
					emitter.onComplete();
				}
			}
		});
	}

	/**
	 * Looks up the receiving info tied to the last cached prescription ID; a missing ID or missing
	 * info yields a blank DeliveryAddress, which handleAddress then reports as an error.
	 */
	public void requestDefaultDeliveryAddress(final ResultObserver<DeliveryAddress> observer) {
		disposables.add(Observable.create(new ObservableOnSubscribe<DeliveryAddress>() {
			@Override
			public void subscribe(ObservableEmitter<DeliveryAddress> emitter) throws Exception {
				String infoId = MedicationCache.getLastPrescriptionId(CommonApplication.getInstance());
				if (!TextUtils.isEmpty(infoId)) {
					PrescriptionService psv = ((ServiceClientProvider) CommonApplication.getInstance()).getServiceClient();
					UserReceivingInfo userReceivingInfo = psv.getUserReceivingInfo(infoId);
					if (userReceivingInfo != null) {
						emitter.onNext(new DeliveryAddress(userReceivingInfo));
					} else {
						emitter.onNext(new DeliveryAddress());
					}
				} else {
					emitter.onNext(new DeliveryAddress());
				}
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new io.reactivex.observers.DisposableObserver<DeliveryAddress>() {
			@Override
			public void onNext(DeliveryAddress deliveryAddress) {
				handleAddress(deliveryAddress);
			}

			private void handleAddress(DeliveryAddress deliveryAddress) {
				// An address without an ID is treated as no default address, so the observer
				// always gets either a usable address or an error.
				if (!TextUtils.isEmpty(deliveryAddress.getId())) {
					observer.onResultNext(deliveryAddress);
				} else {
					observer.onResultError(new Throwable());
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
