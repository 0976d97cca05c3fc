package com.cysaria.health.drug.drugWP.api.service;

import com.cysaria.health.drug.drugWP.api.response.DrugListResponse;

import io.reactivex.g;

import okhttp3.z;

import retrofit2.b.o;

public interface DrugService {
    /**
     * Relative path, resolved against the base set in DrugApi.
     */
    @o(a = "getMedicinalList")
    g<DrugListResponse> queryMedicinalList(@retrofit2.b.a z body);
}
