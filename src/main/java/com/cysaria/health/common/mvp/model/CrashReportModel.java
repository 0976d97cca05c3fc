/*
 * Writes a crash report as a JSON file on an io thread. saveCrashLog builds the JSON from a
 * CrashInfo and creates a file named from the build version and crash time in a crashLog folder
 * under the download path. It then writes the JSON and completes the stream. The subscription goes
 * into the model's disposables, so disposeAll cancels it. The observer callbacks are empty, so the
 * caller gets no result or error back.
 */
package com.cysaria.health.common.mvp.model;

import com.cysaria.health.common.CommonApplication;
import com.cysaria.health.common.entity.CrashInfo;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.utils.FileUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashReportModel extends BaseModel {
    public void saveCrashLog(final CrashInfo crashInfo) {
        // disposables must be non-null here. After disposeAll it stays null until initDisposables
        // runs again.
        disposables.add(io.reactivex.Observable
                .create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> paramEmitter) throws Exception {
                        // A JSONException from buildCrashJson leaves subscribe, and
                        // Observable.create turns it into onError.
                        JSONObject crashData = buildCrashJson(crashInfo);
                        if (crashData != null) {
                            String downloadFolder = FileUtils.getDownloadPath(CommonApplication.getInstance()) + File.separator + "crashLog";
                            // The name is buildVersion_currentTime.json. For example, version 1.4
                            // and time 123456 give 1.4_123456.json in the crashLog folder.
                            File crashFile = FileUtils.createFile(downloadFolder + File.separator +
                                    crashInfo.getBuildVersion() + "_" + crashInfo.getCurrentTime() + ".json");
                            // If the file could not be created, the report is dropped and the
                            // stream still completes normally.
                            if (crashFile != null && crashFile.exists()) {
                                // An IOException from opening or writing the stream leaves
                                // subscribe and ends the stream with onError.
                                FileOutputStream outputStream = new FileOutputStream(crashFile);
                                outputStream.write(crashData.toString().getBytes());
                                outputStream.flush();
                                outputStream.close();
                                paramEmitter.onComplete();
                            } else {
                                paramEmitter.onComplete();
                            }
                        }
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<String>() {
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String s) {

                    }

                    @Override
                    public void onComplete() {

                    }
                })
        );
    }

    /**
     * Copies the nine CrashInfo fields into a new JSONObject under fixed capitalised keys, so it
     * never returns null. A null value passed to JSONObject.put removes that key, so a missing
     * field is left out of the file.
     */
    private JSONObject buildCrashJson(CrashInfo crashInfo) throws JSONException {
        String userId = crashInfo.getUserId();
        String userName = crashInfo.getUserName();
        String userMobileNumber = crashInfo.getMobileNumber();
        String buildDate = crashInfo.getBuildDate();
        String buildVersion = crashInfo.getBuildVersion();
        String currentTime = crashInfo.getCurrentTime();
        String deviceCode = crashInfo.getDeviceCode();
        String stackTrace = crashInfo.getStackTrace();
        String userActions = crashInfo.getUserActions();

        JSONObject json = new JSONObject();
        json.put("UserId", userId);
        json.put("UserName", userName);
        json.put("UserMobileNumber", userMobileNumber);
        json.put("BuildDate", buildDate);
        json.put("BuildVersion", buildVersion);
        json.put("CurrentTime", currentTime);
        json.put("DeviceCode", deviceCode);
        json.put("StackTrace", stackTrace);
        json.put("UserActions", userActions);
        return json;
    }
}
