/*
 * Searches drugs by up to three category ids and delivers one page of them to a ListObserver in
 * two chained requests. searchDrugs clears earlier subscriptions, runs the PrescriptionService
 * query on an io thread and, on the main thread, passes the page to fetchDrugDetails. That method
 * requests details for the page's goods ids. createDetailsObserver then copies each entry's wp
 * price onto the matching Drug before the list reaches the observer. A missing query response is
 * marked with code -1, the value handleResult treats as failure.
 */
package com.cysaria.health.drug.drug160.model;

import android.text.TextUtils;

import com.cysaria.health.common.CommonApplication;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.drug.common.ServiceClientProvider;
import com.cysaria.health.drug.common.entity.Drug;
import com.cysaria.health.drug.drug160.retrofit.DrugService;
import com.cysaria.health.drug.drug160.retrofit.response.DrugListResponse;
import com.cysaria.ksoap.client.health.entity.MedicinalPage;
import com.cysaria.ksoap.client.health.entity.MedicinalVO;
import com.cysaria.ksoap.client.health.entity.OrderProcessGoods;
import com.cysaria.ksoap.client.health.service.PrescriptionService;

import java.util.Iterator;
import java.util.List;

/**
 * 
 * @desc    药品搜索
 *
 */
public class DrugSearchModel extends BaseModel {
    // 搜索
    public void searchDrugs(final int page, final String catId1, final String catId2, final String catId3, final ListObserver<Drug> observer) {
        // Clearing first drops subscriptions left by an earlier search, including a details
        // request still pending, so their results cannot reach the observer after a new search
        // starts.
        disposables.clear();
        io.reactivex.Observable<MedicinalPage> observable = io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<MedicinalPage>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<MedicinalPage> e) throws Exception {
                OrderProcessGoods medicList = new OrderProcessGoods();

                // Empty ids become null. A non-numeric id makes Integer.valueOf throw inside
                // subscribe, which RxJava routes to onError and so to observer.onListError.
                medicList.setCatId1(parseInteger(catId1));
                medicList.setCatId2(parseInteger(catId2));
                medicList.setCatId3(parseInteger(catId3));

                PrescriptionService serviceClient = ((ServiceClientProvider) CommonApplication.getInstance()).getServiceClient();
                MedicinalPage response = serviceClient.queryMedicinals(medicList, page, 20);
                if (response == null) {
                    response = new MedicinalPage();
                    response.setCode(-1);
                }
                e.onNext(response);
            }
        });

        disposables.add(observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<MedicinalPage>() {
                    @Override
                    public void onNext(MedicinalPage response) {
                        handleResult(response);
                    }

                    public void handleResult(MedicinalPage response) {
                        // Only -1 counts as failure here; any other code, including 0, goes on to
                        // the details request.
                        if (response.getCode() == -1) {
                            observer.onListError(new Throwable());
                        } else {
                            fetchDrugDetails(response, observer);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onListError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                })
        );
    }

    /**
     * Drops null entries from the page list in place, which keeps the later lookup in
     * createDetailsObserver free of nulls. It builds a comma-terminated id list such as "11,12,".
     */
    private void fetchDrugDetails(final MedicinalPage response, final ListObserver<Drug> observer) {
        final List<MedicinalVO> list = response.getMedicinals();
        if (list != null && list.size() > 0) {
            StringBuilder sb = new StringBuilder();
            // 过滤掉空结果对象
            Iterator<MedicinalVO> iterator = list.iterator();
            while (iterator.hasNext()) {
                MedicinalVO object = iterator.next();
                if (object == null) {
                    iterator.remove();
                } else {
                    sb.append(object.getGoodsId()).append(",");
                }
            }

            final io.reactivex.observers.DisposableObserver<DrugListResponse> listObserver = createDetailsObserver(response, observer);
            DrugService drugService = DrugService.createGson();
            // The size passed is the entry count after filtering.
            disposables.add(drugService.getDrugList(1, list.size(), null, sb.toString(), null, null, null)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(listObserver));
        } else {
            // An empty or missing list completes the load without a details request.
            observer.onListComplete();
        }
    }

    /**
     * Only copies wp prices onto the returned drugs and makes no tag-based change to the original
     * price.
     */
    private io.reactivex.observers.DisposableObserver<DrugListResponse> createDetailsObserver(final MedicinalPage response, final ListObserver<Drug> observer) {
        return new io.reactivex.observers.DisposableObserver<DrugListResponse>() {
            @Override
            public void onNext(DrugListResponse drugListResponse) {
                handleResponse(drugListResponse);
            }

            public void handleResponse(DrugListResponse drugListResponse) {
                // A state other than 1, or a null response, gives an error with a null throwable;
                // an empty list gives completion.
                if (drugListResponse != null && drugListResponse.getState() == 1) {
                    DrugListResponse.Data data = drugListResponse.getData();
                    if (data != null && data.getList() != null && data.getList().size() > 0) {

                        List<Drug> drugs = data.getList();
                        observer.onProgressUpdate(response.getCount(), response.getTotal());
                        // 更新套内顺价格
                        for (Drug drug : drugs) {
                            String goodsId = drug.getGoods_id();
                            // 获取套内顺价格
                            for (MedicinalVO el : response.getMedicinals()) {
                                // Each drug scans the page entries linearly; a drug with no match
                                // keeps the prices from the details response.
                                if (goodsId.equals(el.getGoodsId())) {
                                    drug.setWp_price(Double.valueOf(el.getWpPrice()));
                                    break;
                                }
                            }
                        }
                        observer.onListNext(drugs);
                    } else {
                        observer.onListComplete();
                    }
                } else {
                    observer.onListError(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                observer.onListError(e);
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * For example, "" or null gives null, and "12" gives 12.
     */
    private Integer parseInteger(String value) {
        return TextUtils.isEmpty(value) ? null : Integer.valueOf(value);
    }

}
