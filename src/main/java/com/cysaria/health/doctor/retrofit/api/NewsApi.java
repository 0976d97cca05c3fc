/*
 * Declares one POST for paged news queries; the leading slash makes Retrofit resolve the path from
 * the host root, ignoring any path in the base URL.
 */
package com.cysaria.health.doctor.retrofit.api;

import com.cysaria.health.doctor.retrofit.response.AdvertiseResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 新闻部分内容获取
 */

public interface NewsApi {

	@POST("/health/newsInfo/index/page")
	Observable<AdvertiseResponse> queryNewsPage(@Body RequestBody body);

}
