/*
 * Loads a user's medication list and checks it against current drug data. loadMedications reads
 * medications from one of two local caches chosen by a source code. It then asks the HTTP drug
 * service for those ids in one synchronous call and marks medications unavailable when they are
 * missing from the result or out of stock. checkMedications queries the SOAP PrescriptionService
 * for the same ids and copies the server's wp price onto each checked medication, marking it
 * unavailable when the server no longer lists it. Both update the Medication objects in place on
 * an IO thread and report on the main thread.
 */
package com.cysaria.health.drug.drug160.model;

import com.cysaria.health.common.CommonApplication;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.drug.common.ServiceClientProvider;
import com.cysaria.health.drug.common.utils.MedicationCache;
import com.cysaria.health.drug.common.entity.Drug;
import com.cysaria.health.drug.common.entity.Medication;
import com.cysaria.health.drug.drug160.retrofit.DrugService;
import com.cysaria.health.drug.drug160.retrofit.response.DrugListResponse;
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
import retrofit2.Response;

public class MedicationPresenter extends BaseModel {

    public void loadMedications(final int source, final ListObserver<Medication> observer) {

        disposables.add(fetchAvailableMedications(source)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(createMedicationsObserver(observer))
        );

    }

    /**
     * The Medication objects in the list are changed in place, so after onVoidNext the caller
     * reads new prices and availability from its own list.
     */
    public void checkMedications(final List<Medication> list, VoidObserver observer) {

        disposables.add(verifyPrices(list)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(createCheckObserver(observer))
        );

    }

    private io.reactivex.observers.DisposableObserver<Boolean> createCheckObserver(final VoidObserver observer) {

        return new io.reactivex.observers.DisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean aBoolean) {

                handleChecked(aBoolean);

            }

            // The value is always true, since verifyPrices emits nothing else; failures arrive
            // through onError instead.
            void handleChecked(Boolean aBoolean) {

                observer.onVoidNext();

            }

            @Override
            public void onError(Throwable t) {

                observer.onVoidError(t);

            }

            @Override
            public void onComplete() {

            }
        };

    }

    private io.reactivex.observers.DisposableObserver<List<Medication>> createMedicationsObserver(final ListObserver<Medication> observer) {

        return new io.reactivex.observers.DisposableObserver<List<Medication>>() {
            @Override
            public void onNext(List<Medication> list) {

                handleMedications(list);

            }

            void handleMedications(List<Medication> list) {

                // An empty result, as for an unrecognised source, completes instead of delivering.
                if (list != null && list.size() > 0) {
                    observer.onListNext(list);
                } else {
                    observer.onListComplete();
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

    private Observable<Boolean> verifyPrices(final List<Medication> list) {

        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> booleanEmitter) throws Exception {

                // The ids are joined with a trailing comma, the same form used for the HTTP
                // queries.
                String drugIDs = "";
                for (Medication med : list) {
                    drugIDs += med.getDrugID() + ",";
                }

                OrderProcessGoods goods = new OrderProcessGoods();
                goods.setGoodsIds(drugIDs);

                applyServerPrices(goods, list);
                booleanEmitter.onNext(true);

            }
        });

    }

    private void applyServerPrices(OrderProcessGoods goods, List<Medication> list) {

        ServiceClientProvider provider = (ServiceClientProvider) CommonApplication.getInstance();
        PrescriptionService client = provider.getServiceClient();

        // Only the goods ids filter the query, with no page number or size. The page is
        // dereferenced directly, so an exception here reaches the emitter's onError and then
        // onVoidError.
        MedicinalPage page = client.queryMedicinals(goods, null, null);
        List<MedicinalVO> medicinalVOList = page.getMedicinalList();

        if (medicinalVOList != null && medicinalVOList.size() > 0) {

            for (Medication medication : list) {

                // Unchecked medications are left alone, neither repriced nor marked unavailable.
                if (medication.isChecked()) {

                    boolean found = false;
                    Iterator<MedicinalVO> iterator = medicinalVOList.iterator();
                    while (iterator.hasNext()) {

                        MedicinalVO medicinalVO = iterator.next();
                        if (medicinalVO.getMedicinalId().equals(medication.getDrugID())) {

                            found = true;

                            Double price = Double.valueOf(medicinalVO.getWpPrice());
                            // The comparison is exact on doubles. When the server price differs,
                            // both the current and the new price take it, so a stored 12.5 against
                            // a server wp price of 13 becomes 13 in both.
                            if (price.doubleValue() != medication.getDrugPrice()) {

                                medication.setDrugPrice(price);
                                medication.setNewDrugPrice(price);

                            }

                            break;

                        }

                    }

                    // drugs the server no longer lists cannot be ordered
                    if (!found) {
                        medication.setAvailable(false);
                    }

                }

            }

        } else {

            // When the server returns no medicinals at all, every medication, checked or not, is
            // marked unavailable.
            for (Medication medication : list) {
                medication.setAvailable(false);
            }

        }

    }

    private Observable<List<Medication>> fetchAvailableMedications(final int source) {

        return Observable.create(new ObservableOnSubscribe<List<Medication>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Medication>> listEmitter) throws Exception {

                List<Medication> list = new ArrayList<Medication>();
                // Source 101 reads the saved medications and 102 the common list. Any other source
                // leaves the list empty, and an empty list is emitted without a network call.
                if (source == 101) {

                    list.addAll(MedicationCache.loadSavedMedications(CommonApplication.getInstance()));

                } else if (source == 102) {

                    list.addAll(MedicationCache.loadCommonMedications());

                }

                if (list.size() > 0) {

                    String drugIDs = "";
                    for (Medication medication : list) {
                        drugIDs += medication.getDrugID() + ",";
                    }

                    // execute() runs the HTTP call synchronously on the current IO thread, so the
                    // list is emitted only after the response. Page 1 with size list.size() asks
                    // for every id in one page.
                    Response<DrugListResponse> response = DrugService.createGson().getDrugListCall(
                            1, list.size(), null, drugIDs, null, null, null)
                            .execute();

                    // When the call yields no body, data or list, availability stays as loaded
                    // from the cache.
                    if (response != null
                            && response.body() != null
                            && response.body().getData() != null
                            && response.body().getData().getList() != null) {

                        // some drugs are missing from the result: mark only the returned ones available
                        if (list.size() != response.body().getData().getList().size()) {

                            // When the counts differ, every medication is first set unavailable,
                            // then set available again only if a returned drug has its id. With 3
                            // cached and 2 returned, the one not returned stays unavailable. When
                            // the counts match, this pass is skipped and the cached flags stand.
                            for (Medication medication : list) {

                                medication.setAvailable(false);

                                for (Drug drug : response.body().getData().getList()) {

                                    if (drug.getGoods_id().equals(medication.getDrugID())) {

                                        medication.setAvailable(true);
                                        break;

                                    }

                                }

                            }

                        }

                        // Runs whether or not the count check fired. A returned drug with a store
                        // count of zero or below marks the first medication with its id
                        // unavailable, even one the previous pass marked available.
                        for (Drug drug : response.body().getData().getList()) {

                            if (drug.getStore_count() <= 0) {

                                for (Medication medication : list) {

                                    if (medication.getDrugID().equals(drug.getGoods_id())) {
                                        medication.setAvailable(false);
                                        break;
                                    }

                                }

                            }

                        }

                    }

                }

                // The list is emitted whether or not the HTTP step ran, and handleMedications
                // turns an empty list into completion.
                listEmitter.onNext(list);

            }
        });

    }

}
