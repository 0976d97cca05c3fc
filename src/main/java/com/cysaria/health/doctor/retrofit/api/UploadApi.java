/*
 * Declares the multipart upload as a plain Call, so RetrofitClient can execute it synchronously. A
 * slash is appended to the base URL because Retrofit rejects base URLs that do not end with one.
 */
package com.cysaria.health.doctor.retrofit.api;

import com.cysaria.health.common.utils.Constants;
import com.cysaria.health.doctor.retrofit.response.UploadFileResponse;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * 临时文件上传接口
 */
public interface UploadApi {

	String uploadBaseUrl = Constants.UPLOAD_BASE_URL + "/";

	@Multipart
	@POST("auth-mgr/common/upload/temp?attachmentId=placeholder")
	Call<UploadFileResponse> uploadTempFile(@Part MultipartBody.Part file);

}
