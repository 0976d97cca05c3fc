/*
 * Holds one shared set of Retrofit service proxies and wraps each endpoint call, building form or
 * multipart bodies before passing them to the proxy. Callers get the object through createGson,
 * which constructs it once, and the constructor builds every proxy up front so later calls reuse
 * them. Calls return RxJava Observables, except uploadFile, which runs a blocking Call and returns
 * its body directly.
 */
package com.cysaria.health.doctor.retrofit;

import android.text.TextUtils;

import com.cysaria.health.common.network.api.VersionService;
import com.cysaria.health.common.network.converter.bytes.BytesConverterFactory;
import com.cysaria.health.common.network.model.VersionCheckResult;
import com.cysaria.health.common.utils.AppVersion;
import com.cysaria.health.common.utils.Constants;
import com.cysaria.health.doctor.retrofit.api.AttachmentApi;
import com.cysaria.health.doctor.retrofit.api.NewsApi;
import com.cysaria.health.doctor.retrofit.api.UploadApi;
import com.cysaria.health.doctor.retrofit.response.AdvertiseResponse;
import com.cysaria.health.doctor.retrofit.response.UploadDataResponse;
import com.cysaria.health.doctor.retrofit.response.UploadFileResponse;

import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitClient extends com.cysaria.health.common.network.RetrofitClient {

	private static RetrofitClient instance;
	private AttachmentApi attachmentApi;
	private UploadApi uploadApi;
	private VersionService versionApi;
	private NewsApi newsApi;

	/**
	 * Each proxy gets its own base URL; the upload proxy goes through the base class's no-Gson
	 * builder, while the others use createService.
	 */
	private RetrofitClient() {
		attachmentApi = createService(AttachmentApi.class, AttachmentApi.baseUrl);
		uploadApi = createServiceWithoutGson(UploadApi.class, UploadApi.uploadBaseUrl);
		versionApi = createService(VersionService.class, Constants.BASE_URL);
		newsApi = createService(NewsApi.class, Constants.BASE_URL);
	}

	/**
	 * Replaces only the version proxy, so later checkVersion calls use the new URL while
	 * downloadFile keeps using Constants.BASE_URL.
	 */
	public void setVersionBaseUrl(String baseUrl) {
		versionApi = createService(VersionService.class, baseUrl);
	}


	/**
	 * 获取一个新的或者已存在的{@link RetrofitClient}
	 *
	 * @return a new or existed {@link RetrofitClient}
	 */
	public static RetrofitClient createGson() {
		// The unlocked check skips synchronisation once the instance exists; the second check
		// inside the lock stops two racing threads from both constructing one.
		if (instance == null) {
			synchronized (RetrofitClient.class) {
				if (instance == null) {
					instance = new RetrofitClient();
				}
			}
		}
		return instance;
	}

	public Observable<UploadDataResponse> getAttachmentInfo(String attachmentId) {
		Observable<UploadDataResponse> observable = null;
		// An empty or null id yields null instead of an Observable, so callers must check before
		// subscribing.
		if (!TextUtils.isEmpty(attachmentId)) {
			observable = attachmentApi.getAttachmentInfo(attachmentId);
		}
		return observable;
	}

	public Observable<VersionCheckResult> checkVersion() {
		FormBody.Builder builder = new FormBody.Builder();
		addFormParam(builder, "versionNumber", AppVersion.getVersionName());
		addFormParam(builder, "laboratory", "ANDROID_HEALTH_DOCTOR");
		FormBody body = builder.build();
		return versionApi.checkVersion(body);
	}

	public Observable<AdvertiseResponse> getHomeAdvertises() {
		// The six comma-separated type codes match fields of AdvertiseResponse, so one request can
		// fill each of them.
		FormBody body = new FormBody.Builder()
				.add("clientType", "1")
				// 标识页号
				.add("pageNum", "1")
				// typeCode: 资讯类型,多个用逗号分割
				.add("typeCode", "carousel,hot_news,activity,special_medical,recommend,course")
				.build();
		return newsApi.queryNewsPage(body);
	}

	public Observable<AdvertiseResponse> getStartAdvertises() {
		FormBody body = new FormBody.Builder()
				.add("clientType", "1")
				// 标识页号
				.add("pageNum", "1")
				// typeCode: 资讯类型
				.add("typeCode", "start")
				.build();
		return newsApi.queryNewsPage(body);
	}

	public Observable<AdvertiseResponse> getAdvertises(String type, String page) {
		FormBody body = new FormBody.Builder()
				.add("clientType", "1")
				// 标识页号
				.add("pageNum", page)
				// typeCode: 资讯类型
				.add("typeCode", type)
				.build();
		return newsApi.queryNewsPage(body);
	}

	public Observable<byte[]> downloadFile(String url) {

		String apiBase = Constants.BASE_URL;

		// A separate Retrofit is built on every call because the shared proxies decode JSON, while
		// this one hands back the response body as raw bytes.
		VersionService versionService = new Retrofit.Builder()
				.baseUrl(apiBase)
				.client(getHttpClient())
				// 以原始字节读取响应内容
				.addConverterFactory(BytesConverterFactory.create())
				.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
				.build()
				.create(VersionService.class);

		return versionService.fetchFile(url);
	}

	public UploadFileResponse uploadFile(File file) throws IOException {
		RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
		MultipartBody.Part body = MultipartBody.Part.createFormData("attachment", file.getName(), requestBody);
		// Runs synchronously on the calling thread, so it must not be called from the Android main
		// thread; Retrofit's body() is null for an unsuccessful response.
		return uploadApi.uploadTempFile(body).execute().body();
	}
}
