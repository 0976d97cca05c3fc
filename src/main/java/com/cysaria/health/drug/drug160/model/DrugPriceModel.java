/*
 * Loads one page of drugs for a price tag in two chained requests and delivers them to a
 * ListObserver. requestGoods runs the PrescriptionService query on an io thread, and
 * createGoodsCallback receives the page on the main thread and hands it to fetchPrices.
 * fetchPrices drops null entries, joins the goods ids and asks DrugService for the drug details.
 * createPriceCallback merges that response with the first page's prices before calling the
 * observer. Both subscriptions are added to the disposables inherited from BaseModel.
 */
package com.cysaria.health.drug.drug160.model;

import com.cysaria.health.common.CommonApplication;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.common.utils.DecimalMath;
import com.cysaria.health.drug.common.ServiceClientProvider;
import com.cysaria.health.drug.common.entity.Drug;
import com.cysaria.health.drug.drug160.retrofit.DrugService;
import com.cysaria.health.drug.drug160.retrofit.response.DrugListResponse;
import com.cysaria.ksoap.client.health.entity.DrugTagInfo;
import com.cysaria.ksoap.client.health.entity.MedicinalPage;
import com.cysaria.ksoap.client.health.entity.MedicinalVO;
import com.cysaria.ksoap.client.health.entity.OrderProcessGoods;
import com.cysaria.ksoap.client.health.service.PrescriptionService;

import java.util.Iterator;
import java.util.List;

/**
 * 
 * @desc    价格专场药品
 *
 */
public class DrugPriceModel extends BaseModel {

    public void loadDrugPage(final int page, final DrugTagInfo tagInfo, final ListObserver<Drug> observer) {
        disposables.add(requestGoods(page, tagInfo)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(createGoodsCallback(tagInfo, observer)));
    }

    /**
     * Builds the observer for the details request. goodsResult is the page from the first request;
     * it supplies the progress numbers and also the wp prices, which are matched to each returned
     * Drug by goods id.
     */
    private io.reactivex.observers.DisposableObserver<DrugListResponse> createPriceCallback(final DrugTagInfo tagInfo, final MedicinalPage goodsResult, final ListObserver<Drug> observer) {
        return new io.reactivex.observers.DisposableObserver<DrugListResponse>() {
            @Override
            public void onNext(DrugListResponse drugListResponse) {
                handleResponse(drugListResponse);
            }

            public void handleResponse(DrugListResponse drugListResponse) {
                // A state other than 1, or a null response, is reported as an error with a null
                // throwable. A successful state with no list items is reported as completion
                // instead.
                if (drugListResponse != null && drugListResponse.getState() == 1) {
                    DrugListResponse.Data data = drugListResponse.getData();
                    if (data != null && data.getList() != null && data.getList().size() > 0) {

                        List<Drug> drugs = data.getList();
                        // Progress uses count and total from the first page and is reported before
                        // the list is delivered.
                        observer.onProgressUpdate(goodsResult.getCount(), goodsResult.getTotal());
                        String goodsId;
                        // 更新套内顺价格
                        for (Drug drug : drugs) {
                            goodsId = drug.getGoods_id();
                            // 获取套内顺价格
                            for (MedicinalVO el : goodsResult.getMedicinals()) {
                                // Each drug scans the page entries until its goods id matches; a
                                // drug with no match keeps the prices the details response gave
                                // it. The entries hold no nulls here because fetchPrices removed
                                // them before this observer was built.
                                if (goodsId.equals(el.getGoodsId())) {
                                    drug.setWp_price(Double.valueOf(el.getWpPrice()));

                                    if (tagInfo.getTag().equals("8")) {
                                        // This must follow setWp_price because it reads the price
                                        // just stored. For tag "8", a wp price of 30.0 gives an
                                        // original price of 45.0.
                                        drug.setOriginal_price(DecimalMath.add2(drug.getWp_price(), 15.0));
                                    }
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

    private io.reactivex.observers.DisposableObserver<MedicinalPage> createGoodsCallback(final DrugTagInfo tagInfo, final ListObserver<Drug> observer) {
        return new io.reactivex.observers.DisposableObserver<MedicinalPage>() {
            @Override
            public void onNext(MedicinalPage goodsResult) {
                handleResult(goodsResult);
            }

            public void handleResult(MedicinalPage goodsResult) {
                // A page with code 0 or below is reported as an error; any other page goes on to
                // the details request.
                if (goodsResult != null && goodsResult.getCode() <= 0) {

                    observer.onListError(new Throwable());

                } else {
                    fetchPrices(tagInfo, goodsResult, observer);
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
     * Wraps the blocking SOAP query in an Observable that runs on subscription and asks for 20
     * entries for the tag on the given page. It emits one item and does not call onComplete. An
     * exception thrown here, such as a failed cast of the application, reaches onError and so
     * observer.onListError.
     */
    private io.reactivex.Observable<MedicinalPage> requestGoods(final int page, final DrugTagInfo tagInfo) {
        return io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<MedicinalPage>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<MedicinalPage> e) throws Exception {
                PrescriptionService serviceClient = ((ServiceClientProvider) CommonApplication.getInstance()).getServiceClient();

                // 获取药品id
                OrderProcessGoods medicList = new OrderProcessGoods();
                medicList.setTags(tagInfo.getTag());

                MedicinalPage response = serviceClient.queryMedicinals(medicList, page, 20);
                // A null response is replaced by an empty MedicinalPage, since RxJava 2 rejects
                // null items.
                if (response == null) {
                    e.onNext(new MedicinalPage());
                } else {
                    e.onNext(response);
                }
            }
        });
    }

    /**
     * Removes null entries from the page list in place, so the later price lookup over the same
     * list sees none. It joins the remaining ids with a trailing comma; for example, ids 11 and 12
     * give "11,12,".
     */
    private void fetchPrices(final DrugTagInfo tagInfo, final MedicinalPage goodsResult, final ListObserver<Drug> observer) {
        final List<MedicinalVO> list = goodsResult.getMedicinals();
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

            // 请求药品详情
            final io.reactivex.observers.DisposableObserver<DrugListResponse> callback = createPriceCallback(tagInfo, goodsResult, observer);
            DrugService drugService = DrugService.createGson();
            // list.size() is read after filtering, so a page of 20 entries with 2 nulls passes 18.
            disposables.add(drugService.getDrugList(1, list.size(), null, sb.toString(), null, null, null)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(callback));
        } else {
            // An empty or missing list ends the load with completion and sends no details request.
            observer.onListComplete();
        }
    }

}
