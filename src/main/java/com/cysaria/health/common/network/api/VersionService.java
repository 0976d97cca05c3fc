package com.cysaria.health.common.network.api;

import com.cysaria.health.common.network.model.VersionCheckResult;

import io.reactivex.Observable;

import okhttp3.FormBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Version check and download of the update file.
 */
public interface VersionService {

    /**
     * Form fields: versionNumber (the installed version name) and laboratory (the app's code).
     */
    @POST("checkVersion")
    Observable<VersionCheckResult> checkVersion(@Body FormBody body);

    /**
     * The raw bytes at the given URL (needs the bytes converter).
     */
    @GET
    Observable<byte[]> fetchFile(@Url String url);
}
