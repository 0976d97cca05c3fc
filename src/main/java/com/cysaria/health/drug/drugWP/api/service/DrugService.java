/*
 * Retrofit interface with one POST to getMedicinalList, relative to the base URL DrugApi gives,
 * sending a prebuilt form body and emitting the parsed reply.
 */
package com.cysaria.health.drug.drugWP.api.service;

import com.cysaria.health.drug.drugWP.api.response.DrugListResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.POST;

public interface DrugService {
    @POST("getMedicinalList")
    Observable<DrugListResponse> queryMedicinalList(@retrofit2.http.Body RequestBody body);
}
