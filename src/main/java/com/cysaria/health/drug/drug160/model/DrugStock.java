/*
 * Fetches the coupons the SOAP PrescriptionService offers for a given GoodsOrderDetail and hands
 * them to a ListObserver. queryGoods makes the blocking call on the io scheduler,
 * goodsListObserver receives the list on the main thread, and the subscription is kept in the
 * inherited disposables.
 */
package com.cysaria.health.drug.drug160.model;

import com.cysaria.health.common.CommonApplication;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.drug.common.ServiceClientProvider;
import com.cysaria.ksoap.client.health.entity.Coupon;
import com.cysaria.ksoap.client.health.entity.GoodsOrderDetail;
import com.cysaria.ksoap.client.health.service.PrescriptionService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DrugStock extends BaseModel {

	public void loadGoodsList(final GoodsOrderDetail orderDetail, final ListObserver<Coupon> listObserver) {
		disposables.add(queryGoods(orderDetail).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribeWith(goodsListObserver(listObserver)));
	}

	private io.reactivex.observers.DisposableObserver<List<Coupon>> goodsListObserver(final ListObserver<Coupon> observer) {
		return new io.reactivex.observers.DisposableObserver<List<Coupon>>() {
			@Override
			public void onNext(List<Coupon> coupons) {
				handleList(coupons);
			}

			private void handleList(List<Coupon> coupons) {
				// An empty list, including the one substituted for a null reply, ends with
				// onListComplete instead of delivering nothing.
				if (coupons.size() == 0) {
					observer.onListComplete();
				} else {
					observer.onListNext(coupons);
				}
			}

			@Override
			public void onError(Throwable e) {
				// Exceptions thrown by the SOAP call inside subscribe arrive here through
				// Observable.create.
				observer.onListError(e);
			}

			@Override
			public void onComplete() {
			}
		};
	}

	private Observable<List<Coupon>> queryGoods(final GoodsOrderDetail orderDetail) {
		return Observable.create(new ObservableOnSubscribe<List<Coupon>>() {
			@Override
			public void subscribe(ObservableEmitter<List<Coupon>> emitter) throws Exception {
				PrescriptionService psv = ((ServiceClientProvider) CommonApplication.getInstance()).getServiceClient();
				List<Coupon> coupons = psv.queryCoupons(orderDetail);
				// A null reply becomes an empty list so goodsListObserver can call size() without
				// a null check.
				if (coupons == null) {
					coupons = new ArrayList<>();
				}

				emitter.onNext(coupons);
			}
		});
	}
}
