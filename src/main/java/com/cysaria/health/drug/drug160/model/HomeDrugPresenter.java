/*
 * Drives the drug home screen: a tag list and paged drug lists with prices. getHomeTags reads tags
 * from the SOAP PrescriptionService and reports an empty list as an error. loadDrugPage runs in
 * two stages: queryDrugPage fetches a SOAP page of 20 medicinals for a tag, then loadDrugPrices
 * sends their ids to the HTTP drug service. createDrugListObserver then copies each medicinal's wp
 * price onto the matching Drug before handing the list on. Both stages run on an IO thread,
 * deliver on the main thread, and keep their subscriptions in the inherited disposables.
 */
package com.cysaria.health.drug.drug160.model;

import com.cysaria.health.common.CommonApplication;
import com.cysaria.health.common.rx.RxSingle;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.drug.common.ServiceClientProvider;
import com.cysaria.health.drug.common.entity.Drug;
import com.cysaria.health.drug.drug160.retrofit.DrugService;
import com.cysaria.health.drug.drug160.retrofit.response.DrugListResponse;
import com.cysaria.ksoap.client.health.entity.DrugTagInfo;
import com.cysaria.ksoap.client.health.entity.MedicinalPage;
import com.cysaria.ksoap.client.health.entity.MedicinalVO;
import com.cysaria.ksoap.client.health.entity.OrderProcessGoods;
import com.cysaria.ksoap.client.health.service.PrescriptionService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class HomeDrugPresenter extends BaseModel {

    public void getHomeTags(final ListObserver<DrugTagInfo> observer) {

        disposables.add(fetchHomeTags()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(createTagObserver(observer))
        );

    }

    private io.reactivex.observers.DisposableObserver<List<DrugTagInfo>> createTagObserver(final ListObserver<DrugTagInfo> observer) {

        return new io.reactivex.observers.DisposableObserver<List<DrugTagInfo>>() {
            @Override
            public void onNext(List<DrugTagInfo> tagInfos) {

                handleTags(tagInfos);

            }

            void handleTags(List<DrugTagInfo> tagInfos) {

                // fetchHomeTags replaces a null result with an empty list, so tagInfos is never
                // null here. An empty list is reported as an error with a bare Throwable.
                if (tagInfos.size() > 0) {
                    observer.onListNext(tagInfos);
                } else {
                    observer.onListError(new Throwable());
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
     * tagInfo must not be null, because queryDrugPage reads its tag as soon as it is subscribed;
     * page is passed to the SOAP query as given.
     */
    public void loadDrugPage(int page, DrugTagInfo tagInfo, ListObserver<Drug> observer) {

        disposables.add(queryDrugPage(page, tagInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(createPageObserver(observer))
        );

    }

    private Observable<MedicinalPage> queryDrugPage(final int page,
                                                    final DrugTagInfo tagInfo) {

        return Observable.create(new ObservableOnSubscribe<MedicinalPage>() {
            @Override
            public void subscribe(ObservableEmitter<MedicinalPage> pageEmitter) throws Exception {

                OrderProcessGoods goods = new OrderProcessGoods();
                goods.setTags(tagInfo.getTag());

                ServiceClientProvider provider = (ServiceClientProvider) CommonApplication.getInstance();
                PrescriptionService client = provider.getServiceClient();
                // 20 drugs per page
                MedicinalPage pageDrug = client.queryMedicinals(goods, Integer.valueOf(page), Integer.valueOf(20));

                // A null page is replaced by a fresh MedicinalPage so the chain always receives a
                // value, and handlePage then judges it by its total count.
                if (pageDrug == null) {
                    pageEmitter.onNext(new MedicinalPage());
                } else {
                    pageEmitter.onNext(pageDrug);
                }

            }
        });

    }

    private io.reactivex.observers.DisposableObserver<MedicinalPage> createPageObserver(final ListObserver<Drug> observer) {

        return new io.reactivex.observers.DisposableObserver<MedicinalPage>() {
            @Override
            public void onNext(MedicinalPage page) {

                handlePage(page);

            }

            void handlePage(MedicinalPage page) {

                if (page != null) {

                    int totalSize = page.getTotalCount();
                    // A total count of zero or below ends with onListError before any price
                    // request is made.
                    if (totalSize <= 0) {

                        observer.onListError(new Throwable());
                        return;

                    }

                }

                // The price lookup that follows reports progress and then the list, or completion
                // when nothing comes back.
                loadDrugPrices(page, observer);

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

    /**
     * Emits the SOAP tag list, or an empty list when the client returns null.
     */
    private Observable<List<DrugTagInfo>> fetchHomeTags() {

        return Observable.create(new RxSingle<List<DrugTagInfo>>() {
            @Override
            public void emit(ObservableEmitter<List<DrugTagInfo>> emitter) throws Exception {

                ServiceClientProvider provider = (ServiceClientProvider) CommonApplication.getInstance();
                PrescriptionService client = provider.getServiceClient();

                List<DrugTagInfo> tagInfos = client.getDrugTags();
                if (tagInfos != null) {
                    emitter.onNext(tagInfos);
                } else {
                    emitter.onNext(new ArrayList<DrugTagInfo>());
                }

            }
        });

    }

    private void loadDrugPrices(final MedicinalPage page, final ListObserver<Drug> observer) {

        List<MedicinalVO> vos = page.getMedicinalList();
        // A page with no medicinals ends the list with onListComplete and sends no price request.
        if (vos != null && vos.size() > 0) {

            String drugIds = "";
            Iterator<MedicinalVO> iterator = vos.iterator();
            // Null entries are removed from the page's own list while the ids are joined, so the
            // later price matching can read every entry without a null check. The ids are joined
            // with a trailing comma, so ids 7 and 9 give 7,9,.
            while (iterator.hasNext()) {

                MedicinalVO medicinalVO = iterator.next();
                if (medicinalVO == null) {
                    iterator.remove();
                    continue;
                }

                drugIds += medicinalVO.getMedicinalId() + ",";

            }

            // Asks for page 1 with a page size equal to the number of remaining medicinals, so one
            // request covers every id on this SOAP page.
            disposables.add(DrugService.createGson().getDrugList(1, vos.size(), null, drugIds, null, null, null)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(createDrugListObserver(page, observer))
            );

        } else {

            observer.onListComplete();

        }

    }

    private io.reactivex.observers.DisposableObserver<DrugListResponse> createDrugListObserver(final MedicinalPage page,
                                                                      final ListObserver<Drug> observer) {

        return new io.reactivex.observers.DisposableObserver<DrugListResponse>() {
            @Override
            public void onNext(DrugListResponse response) {

                handleResponse(response);

            }

            void handleResponse(DrugListResponse response) {

                if (response != null && response.getState() == 1) {

                    DrugListResponse.Data data = response.getData();
                    if (data != null && data.getList() != null && data.getList().size() > 0) {

                        List<Drug> list = data.getList();
                        // Progress comes from the SOAP page's current and total pages, not from
                        // the HTTP response.
                        observer.onProgressUpdate(page.getCurrentPage(), page.getTotalPages());

                        for (Drug drug : list) {

                            String drugID = drug.getGoods_id();
                            List<MedicinalVO> discounts = page.getMedicinalList();
                            // The first matching medicinal supplies the price. A drug with no
                            // match is left without a value set here.
                            for (MedicinalVO price : discounts) {

                                if (drugID.equals(price.getMedicinalId())) {

                                    drug.setWp_price(Double.valueOf(price.getWpPrice()));
                                    break;

                                }

                            }

                        }

                        observer.onListNext(list);

                    } else {

                        observer.onListComplete();

                    }

                } else {

                    // A null response or a state other than 1 reports an error with a null
                    // throwable, while a successful but empty list completes instead.
                    observer.onListError(null);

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

}
