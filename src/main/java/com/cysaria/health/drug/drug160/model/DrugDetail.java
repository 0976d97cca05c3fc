/*
 * Combines a drug's Retrofit detail with its wp price from the SOAP PrescriptionService, and
 * separately offers a tick timer counted in seconds. loadDrugDetail zips the two requests, so
 * wpPriceMerger runs only once both have emitted and writes the SOAP price into the Drug before
 * drugDetailObserver turns state and data into a result or a completion. startPolling is
 * independent of the detail load and forwards each tick index to an ActionCallback on the main
 * thread. Both subscriptions go into the inherited disposables.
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
import com.cysaria.ksoap.client.health.entity.GoodsPage;
import com.cysaria.ksoap.client.health.entity.MedicinalVO;
import com.cysaria.ksoap.client.health.entity.OrderProcessGoods;
import com.cysaria.ksoap.client.health.service.PrescriptionService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class DrugDetail extends BaseModel {

	public void startPolling(int pollInterval, final ActionCallback callback) {
		// A zero or negative interval subscribes nothing, so the callback is never called.
		if (pollInterval > 0) {
			// Capping at Integer.MAX_VALUE ticks keeps every tick index at or below 2147483646, so
			// tick.intValue() in handleTick cannot overflow; onComplete, and with it
			// callback.onAction(), only follows after that many ticks.
			disposables.add(intervalTimer(pollInterval)
					.take(2147483647L)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribeWith(pollObserver(callback)));
		}
	}

	public void loadDrugDetail(String drugID, final ResultObserver<Drug> observer) {
		disposables.add(Observable.zip(DrugService.createGson().getDrugDetail(drugID), queryDrugPrice(drugID), wpPriceMerger())
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(drugDetailObserver(observer)));
	}

	private BiFunction<DrugDetailResponse, MedicinalVO, DrugDetailResponse> wpPriceMerger() {
		return new BiFunction<DrugDetailResponse, MedicinalVO, DrugDetailResponse>() {
			@Override
			public DrugDetailResponse apply(DrugDetailResponse drugDetailResponse, MedicinalVO medicinalVO) throws Exception {
				Drug drug = drugDetailResponse.getData();
				// Without a Drug the price is dropped and the response passes through unchanged,
				// and drugDetailObserver then reports it as complete.
				if (drug != null) {
					drug.setWp_price(Double.valueOf(medicinalVO.getWpPrice()));
				}

				return drugDetailResponse;
			}
		};
	}

	private io.reactivex.observers.DisposableObserver<DrugDetailResponse> drugDetailObserver(final ResultObserver<Drug> observer) {
		return new io.reactivex.observers.DisposableObserver<DrugDetailResponse>() {
			@Override
			public void onNext(DrugDetailResponse drugDetailResponse) {
				handleDetail(drugDetailResponse);
			}

			private void handleDetail(DrugDetailResponse drugDetailResponse) {
				// State 0 or missing data ends with onResultComplete rather than an error; any
				// other state that carries data is delivered as a result.
				if (drugDetailResponse.getState() == 0 || drugDetailResponse.getData() == null) {
					observer.onResultComplete();
				} else {
					observer.onResultNext(drugDetailResponse.getData());
				}
			}

			@Override
			public void onError(Throwable e) {
				e.printStackTrace();
				observer.onResultError(e);
			}

			@Override
			public void onComplete() {
			}
		};
	}

	private io.reactivex.observers.DisposableObserver<Long> pollObserver(final ActionCallback callback) {
		return new io.reactivex.observers.DisposableObserver<Long>() {
			@Override
			public void onNext(Long tick) {
				handleTick(tick);
			}

			private void handleTick(Long tick) {
				callback.onActionCode(tick.intValue());
			}

			@Override
			public void onError(Throwable e) {
				callback.onAction();
			}

			@Override
			public void onComplete() {
				callback.onAction();
			}
		};
	}

	private Observable<Long> intervalTimer(int pollInterval) {
		// The first tick comes after one full interval, not at once: with pollInterval 5 the
		// callback gets 0 at 5 s, 1 at 10 s, and so on.
		return Observable.interval(pollInterval, pollInterval, TimeUnit.SECONDS);
	}

	private Observable<MedicinalVO> queryDrugPrice(final String drugID) {
		return Observable.create(new RxSingle<MedicinalVO>() {
			@Override
			public void emit(ObservableEmitter<MedicinalVO> emitter) throws Exception {
				PrescriptionService psv = ((ServiceClientProvider) CommonApplication.getInstance()).getServiceClient();
				OrderProcessGoods orderProcessGoods = new OrderProcessGoods();
				orderProcessGoods.setGoodsIds(drugID);
				GoodsPage goodsPage = psv.queryGoodsPage(orderProcessGoods, null, null);
				List<MedicinalVO> medicinalVOs = goodsPage.getGoodsList();
				// Only the first entry of the returned page is used, since the query names a
				// single drug ID.
				emitter.onNext(medicinalVOs.get(0));
			}
		});
	}
}
