/*
 * Declares the Retrofit GET that fetches attachment details by id, putting the id into the path
 * against the attachment server's own base URL.
 */
package com.cysaria.health.doctor.retrofit.api;

import com.cysaria.health.common.utils.Constants;
import com.cysaria.health.doctor.retrofit.response.UploadDataResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * 病人信息接口
 */

public interface AttachmentApi {

	String baseUrl = Constants.ATTACHMENT_BASE_URL;

	@GET("health/attachment/info/{attachmentId}")
	Observable<UploadDataResponse> getAttachmentInfo(@Path("attachmentId") String attachmentId);
}
