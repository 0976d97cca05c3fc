/*
 * Loads one page of drugs for a comma-separated ID string in two chained requests. requestDrugPage
 * fetches the goods page, with prices, from the SOAP PrescriptionService; drugPageObserver hands
 * it to fetchPrices, which issues the Retrofit drug-list request sized to the page's goods count.
 * drugListObserver then copies each price onto the matching Drug, reorders the drugs into the
 * order of the requested IDs, saves those IDs as search history and reports progress and the list
 * to the ListObserver. Both stages are added to the inherited disposables, so clearing them
 * cancels whichever is running.
 */
package com.cysaria.health.drug.drug160.model;

import com.cysaria.health.common.CommonApplication;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.drug.common.ServiceClientProvider;
import com.cysaria.health.drug.common.utils.MedicationCache;
import com.cysaria.health.drug.common.entity.Drug;
import com.cysaria.health.drug.drug160.retrofit.DrugService;
import com.cysaria.health.drug.drug160.retrofit.response.DrugListResponse;
import com.cysaria.ksoap.client.health.entity.GoodsPage;
import com.cysaria.ksoap.client.health.entity.MedicinalVO;
import com.cysaria.ksoap.client.health.entity.OrderProcessGoods;
import com.cysaria.ksoap.client.health.service.PrescriptionService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DrugList extends BaseModel {

	public void loadDrugList(final String goodsIds, final int pageNumber, final ListObserver<Drug> listObserver) {
		disposables.add(requestDrugPage(goodsIds, pageNumber)
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(drugPageObserver(goodsIds, listObserver)));
	}

	/**
	 * The SOAP page from the first stage is captured here so its prices and paging numbers are
	 * still at hand when the Retrofit reply arrives.
	 */
	private io.reactivex.observers.DisposableObserver<DrugListResponse> drugListObserver(final String goodsIds, final GoodsPage goodsPage, final ListObserver<Drug> listObserver) {
		return new io.reactivex.observers.DisposableObserver<DrugListResponse>() {
			@Override
			public void onNext(DrugListResponse data) {
				handleList(data);
			}

			private void handleList(DrugListResponse data) {
				if (data != null && data.getState() == 1) {
					DrugListResponse.Data dataList = data.getData();
					if (dataList != null && dataList.getList() != null && dataList.getList().size() > 0) {
						List<Drug> drugs = dataList.getList();
						// Progress uses the SOAP page's numbers and is reported before the list
						// itself.
						listObserver.onProgressUpdate(goodsPage.getPageNo(), goodsPage.getPageCount());

						// Each Drug takes the wp price of the first goods entry with the same ID;
						// a drug with no such entry keeps the price the Retrofit reply gave it.
						for (Drug d : drugs) {
							String drugID = d.getGoods_id();
							List<MedicinalVO> medicinalVOs = goodsPage.getGoodsList();
							for (MedicinalVO medicinalVO : medicinalVOs) {
								if (drugID.equals(medicinalVO.getGoodsId())) {
									d.setWp_price(Double.valueOf(medicinalVO.getWpPrice()));
									break;
								}
							}
						}

						// Walking the requested IDs in order restores the caller's order: goodsIds
						// "b,a" with drugs [a, b] gives sortedDrugs [b, a] and ids "b,a,". Drugs
						// not named in goodsIds are dropped, and an ID given twice adds its drug
						// twice.
						String ids = "";
						String[] idsArr = goodsIds.split(",");
						List<Drug> sortedDrugs = new ArrayList<>();
						for (String id : idsArr) {
							for (Drug d : drugs) {
								if (id.equals(d.getGoods_id())) {
									ids += d.getGoods_id() + ",";
									sortedDrugs.add(d);
								}
							}
						}
						MedicationCache.saveSearchHistory(CommonApplication.getInstance(), ids);
						listObserver.onListNext(sortedDrugs);
					} else {
						// A state-1 reply with no drugs ends the load as complete, not as an
						// error.
						listObserver.onListComplete();
					}
				} else {
					// A null reply or a state other than 1 is reported with a null throwable.
					listObserver.onListError(null);
				}
			}

			@Override
			public void onError(Throwable e) {
				listObserver.onListError(e);
			}

			@Override
			public void onComplete() {
			}
		};
	}

	private io.reactivex.observers.DisposableObserver<GoodsPage> drugPageObserver(final String goodsIds, final ListObserver<Drug> listObserver) {
		return new io.reactivex.observers.DisposableObserver<GoodsPage>() {
			@Override
			public void onNext(GoodsPage goodsPage) {
				handlePage(goodsPage);
			}

			private void handlePage(GoodsPage goodsPage) {
				// Runs on the main thread, but the second request it starts is again subscribed on
				// io.
				fetchPrices(goodsIds, goodsPage, listObserver);
			}

			@Override
			public void onError(Throwable e) {
				listObserver.onListError(e);
			}

			@Override
			public void onComplete() {
			}
		};
	}

	private Observable<GoodsPage> requestDrugPage(final String goodsIds, final int pageNumber) {
		return Observable.create(new ObservableOnSubscribe<GoodsPage>() {
			@Override
			public void subscribe(ObservableEmitter<GoodsPage> emitter) throws Exception {
				GoodsPage goodsPage;
				OrderProcessGoods orderProcessGoods = new OrderProcessGoods();
				orderProcessGoods.setGoodsIds(goodsIds);
				PrescriptionService psv = ((ServiceClientProvider) CommonApplication.getInstance()).getServiceClient();
				// The request passes 1 and pageNumber as its two paging arguments.
				goodsPage = psv.queryGoodsPage(orderProcessGoods, Integer.valueOf(1), Integer.valueOf(pageNumber));

				// A null reply is replaced by an empty GoodsPage so the chain still emits, and
				// fetchPrices then ends it with onListComplete.
				if (goodsPage == null) {
					goodsPage = new GoodsPage();
				}
				emitter.onNext(goodsPage);
			}
		});
	}

	private void fetchPrices(final String goodsIds, final GoodsPage goodsPage, final ListObserver<Drug> listObserver) {
		List<MedicinalVO> medicinalVOs = goodsPage.getGoodsList();
		// With no priced goods there is nothing to look up, so no Retrofit request is made.
		if (medicinalVOs != null && medicinalVOs.size() > 0) {
			// The goods count is passed as the second argument so one call can cover every ID on
			// the SOAP page.
			disposables.add(DrugService.createGson().getDrugList(1, medicinalVOs.size(), null, goodsIds, null, null, null)
					.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(drugListObserver(goodsIds, goodsPage, listObserver)));
		} else {
			listObserver.onListComplete();
		}
	}
}
