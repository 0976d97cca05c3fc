package com.cysaria.health.drug.drugWP.api;

import com.cysaria.health.common.network.RetrofitClient;
import com.cysaria.health.common.utils.ValueUtils;
import com.cysaria.health.drug.drugWP.api.response.DrugListResponse;
import com.cysaria.health.drug.drugWP.api.service.DrugService;

import io.reactivex.g;

import okhttp3.q;

public class DrugApi extends RetrofitClient {
    private static DrugApi instance;
    private DrugService service;

    private DrugApi() {
        // The base ends in '/' so Retrofit can resolve the relative path getMedicinalList against
        // it.
        service = createService(DrugService.class, "http://192.168.0.84:8221/health/medicinal/");
    }

    public static DrugApi getInstance() {
        // The second check inside the lock stops two threads that both saw null from each building
        // one.
        if (instance == null) {
            synchronized (DrugApi.class) {
                if (instance == null) {
                    instance = new DrugApi();
                }
            }
        }
        return instance;
    }

    /**
     * All five fields are always sent; null filters go through ValueUtils.orEmpty, and pagesize
     * stays 10.
     */
    public g<DrugListResponse> fetchDrugs(int page, String keywords, String cateOne, String cateTwo) {
        q body = new q.a()
                .a("page", String.valueOf(page))
                .a("pagesize", "10")
                .a("keywords", ValueUtils.orEmpty(keywords))
                .a("cateOne", ValueUtils.orEmpty(cateOne))
                .a("cateTwo", ValueUtils.orEmpty(cateTwo))
                .a();
        return service.queryMedicinalList(body);
    }
}
