/*
 * Single shared client for the drug list endpoint. getInstance creates it lazily, checking the
 * field once without the class lock and again inside it, so calls after the first skip the lock.
 * The constructor builds DrugService under the health/medicinal/ path of Constants.BASE_URL, and
 * fetchDrugs packs the query into a form body for it.
 */
package com.cysaria.health.drug.drugWP.api;

import com.cysaria.health.common.network.RetrofitClient;
import com.cysaria.health.common.utils.Constants;
import com.cysaria.health.common.utils.ValueUtils;
import com.cysaria.health.drug.drugWP.api.response.DrugListResponse;
import com.cysaria.health.drug.drugWP.api.service.DrugService;

import io.reactivex.Observable;

import okhttp3.FormBody;

public class DrugApi extends RetrofitClient {
    private static DrugApi instance;
    private DrugService service;

    private DrugApi() {
        service = createService(DrugService.class, Constants.BASE_URL + "health/medicinal/");
    }

    public static DrugApi getInstance() {
        if (instance == null) {
            synchronized (DrugApi.class) {
                if (instance == null) {
                    instance = new DrugApi();
                }
            }
        }
        return instance;
    }

    public Observable<DrugListResponse> fetchDrugs(int page, String keywords, String cateOne, String cateTwo) {
        // Page size is fixed at 10: page 3 sends page=3 and pagesize=10, while keywords and both
        // categories pass through ValueUtils.orEmpty, so null is accepted for each.
        FormBody body = new FormBody.Builder()
                .add("page", String.valueOf(page))
                .add("pagesize", "10")
                .add("keywords", ValueUtils.orEmpty(keywords))
                .add("cateOne", ValueUtils.orEmpty(cateOne))
                .add("cateTwo", ValueUtils.orEmpty(cateTwo))
                .build();
        return service.queryMedicinalList(body);
    }
}
