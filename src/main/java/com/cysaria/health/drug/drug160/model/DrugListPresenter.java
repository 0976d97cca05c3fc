/*
 * Loads one page of drugs in two steps: it first queries the SOAP price list by name, then fetches
 * the matching HTTP drug records and copies each entry's wholesale price onto them.
 * requestDrugList produces the page and createPageObserver hands it to queryDrugsByGoods. That
 * method starts a second request, and createDrugListObserver merges its result with the same
 * PriceListData before calling the ListObserver on the main thread. Both subscriptions are held in
 * the inherited disposables, and failures and empty results are reported through onListError or
 * onListComplete.
 */
package com.cysaria.health.drug.drug160.model;

import com.cysaria.health.common.CommonApplication;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.drug.common.ServiceClientProvider;
import com.cysaria.health.drug.common.entity.Drug;
import com.cysaria.health.drug.drug160.retrofit.DrugService;
import com.cysaria.health.drug.drug160.retrofit.response.DrugListResponse;
import com.cysaria.ksoap.client.health.service.PrescriptionService;
import com.cysaria.ksoap.client.health.entity.MedicinalVO;
import com.cysaria.ksoap.client.health.entity.OrderProcessGoods;
import com.cysaria.ksoap.client.health.entity.PriceListData;

import java.util.Iterator;
import java.util.List;

public class DrugListPresenter extends BaseModel {

    public void loadDrugList(final int current, final String name, final ListObserver<Drug> observer) {
        disposables.add(requestDrugList(current, name)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(createPageObserver(observer)));
    }

    private io.reactivex.observers.DisposableObserver<DrugListResponse> createDrugListObserver(final PriceListData priceList,
                                                                      final ListObserver<Drug> observer) {
        return new io.reactivex.observers.DisposableObserver<DrugListResponse>() {

            @Override
            public void onNext(DrugListResponse response) {
                // A null response or any state other than 1 is an error with no cause attached.
                if (response == null || response.getState() != 1) {
                    observer.onListError(null);

                } else {
                    DrugListResponse.Data data = response.getData();
                    // A missing data or list completes, like an empty one.
                    if (data != null && data.getList() != null && data.getList().size() > 0) {
                        List<Drug> result = data.getList();

                        // Progress comes from the SOAP page, not the HTTP response, so the caller
                        // sees the page number and total of the price query.
                        observer.onProgressUpdate(priceList.getPageNum(), priceList.getTotal());

                        for (Drug drug : result) {
                            // Linear match by goods id; a drug with no matching price entry keeps
                            // whatever wp_price it already had.
                            for (MedicinalVO medicinalVO : priceList.getMedicinalList()) {
                                if (drug.getGoods_id().equals(medicinalVO.getGoodsId())) {
                                    drug.setWp_price(Double.valueOf(medicinalVO.getWpPrice()));
                                    break;
                                }
                            }
                        }

                        observer.onListNext(result);
                    } else {
                        observer.onListComplete();
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                observer.onListError(t);
            }

            @Override
            public void onComplete() {

            }
        };
    }

    private io.reactivex.observers.DisposableObserver<PriceListData> createPageObserver(final ListObserver<Drug> observer) {
        return new io.reactivex.observers.DisposableObserver<PriceListData>() {
            @Override
            public void onNext(PriceListData priceList) {
                queryDrugsByGoods(priceList, observer);
            }

            @Override
            public void onError(Throwable t) {
                observer.onListError(t);
            }

            @Override
            public void onComplete() {

            }
        };
    }

    private io.reactivex.Observable<PriceListData> requestDrugList(final int current, final String name) {
        return io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<PriceListData>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<PriceListData> emitter) throws Exception {
                OrderProcessGoods orderProcessGoods = new OrderProcessGoods();
                orderProcessGoods.setName(name);
                PrescriptionService service =
                        ((ServiceClientProvider) CommonApplication.getInstance()).getServiceClient();
                // Pages hold a fixed 20 entries, and current is passed as the page number. A null
                // reply is replaced by an empty PriceListData, so the page observer receives an
                // item rather than null.
                PriceListData priceListData = service
                        .queryPriceList(orderProcessGoods, Integer.valueOf(current), Integer.valueOf(20));

                emitter.onNext(priceListData == null ?
                        new PriceListData() : priceListData);
            }
        });
    }

    private void queryDrugsByGoods(PriceListData priceList, ListObserver<Drug> observer) {
        List<MedicinalVO> list = priceList.getMedicinalList();
        if (list != null && list.size() > 0) {
            // Builds a comma-joined id list with a trailing comma, e.g. entries A and B give
            // "A,B,". Null entries are removed from the list first, so they count neither in the
            // ids nor in the page size.
            String goodsId = "";
            for (Iterator<MedicinalVO> iterator = list.iterator(); iterator.hasNext(); ) {
                MedicinalVO medicinalVO = iterator.next();
                if (medicinalVO == null) {
                    iterator.remove();
                    continue;
                }
                goodsId += (medicinalVO.getGoodsId() + ",");
            }
            // Requests page 1 sized to the number of non-null entries, so every listed goods id
            // fits on one page. This nested subscription starts only after the SOAP page arrives
            // and is added to the same disposables.
            disposables.add(DrugService.createGson().getDrugList(1, list.size(),
                    null, goodsId, null, null, null)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(createDrugListObserver(priceList, observer)));

        } else {
            // No price entries, including a null list, ends the load without calling the HTTP
            // service.
            observer.onListComplete();
        }
    }

}
