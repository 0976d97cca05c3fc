/*
 * Loads profile figures for the logged-in doctor and uploads a new avatar for them. Each public
 * method wraps one or more blocking web-service calls in an Observable that runs on the IO
 * scheduler. The emitted value is then mapped to the caller's ResultObserver or MessageObserver on
 * the main thread, and every subscription is added to the inherited disposables. The doctor id is
 * read from App.getInstance().getDoctor() in each method, so a doctor must be stored in the App
 * first. uploadAvatar chains three steps: compress the chosen image, upload the compressed file
 * over Retrofit, then save the returned path on the server and in the local login data.
 */
package com.cysaria.health.doctor.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cysaria.health.common.image.compress.CompressListener;
import com.cysaria.health.common.image.compress.ImageCompressor;
import com.cysaria.health.common.rx.RxSingle;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.MessageObserver;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.utils.AttachmentUtils;
import com.cysaria.health.common.utils.Constants;
import com.cysaria.health.common.utils.ValueUtils;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.retrofit.RetrofitClient;
import com.cysaria.health.doctor.retrofit.response.UploadFileResponse;
import com.cysaria.ksoap.client.health.entity.UserAllInfoVO;
import com.cysaria.ksoap.client.health.entity.UserSkill;
import com.cysaria.ksoap.client.health.service2.DoctorService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserProfileService extends BaseModel {

    /**
     * The score arrives as text from getAreaName and is parsed as a float, so a reply of "4.5"
     * yields 4.5f.
     */
    public void getUserOverallScore(final ResultObserver<Float> observer) {
        disposables.add(Observable
                .create(new ObservableOnSubscribe<Float>() {
                    @Override
                    public void subscribe(ObservableEmitter<Float> e) throws Exception {
                        String doctorId = App.getInstance()
                                .getDoctor()
                                .getId();
                        String score = App.getInstance().getCommonWebService().getAreaName(doctorId);
                        // An empty reply becomes -1f. Callers therefore receive -1 as the "no
                        // score" value through onResultNext, not through onResultError.
                        if (TextUtils.isEmpty(score)) {
                            e.onNext(-1f);
                        } else {
                            // Text that is not a number makes parseFloat throw
                            // NumberFormatException. Observable.create passes that to onError, so
                            // the observer gets onResultError.
                            float overallScore = Float.parseFloat(score);
                            e.onNext(overallScore);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Float>() {
                    @Override
                    public void onNext(Float aFloat) {
                        handleScore(aFloat);
                    }

                    public void handleScore(Float score) {
                        observer.onResultNext(score);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onResultError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * Reads a String-to-String map of counts for the doctor from the getServeStatus reply. A
     * failed request prints its stack trace and is passed on with e.onError, so the caller
     * receives the real exception.
     */
    public void getTotalCount(final ResultObserver<Map<String, String>> observer) {
        disposables.add(Observable
                .create(new RxSingle<Map<String, String>>() {
                    @Override
                    public void emit(ObservableEmitter<Map<String, String>> e)
                            throws Exception {
                        String doctorId = App.getInstance()
                                .getDoctor()
                                .getId();
                        String totalCount = null;
                        try {
                            totalCount = App.getInstance().getCommonWebService().getServeStatus(doctorId);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            e.onError(exception);
                            return;
                        }
                        // the reply is "success" followed by a JSON object
                        if (!TextUtils.isEmpty(totalCount) && totalCount.startsWith("success")) {
                            // Everything from the first '{' onward is parsed. A reply of
                            // success{"a":"3"} yields the map {a=3}, and the TypeToken fixes both
                            // keys and values as String.
                            String content = totalCount.substring(totalCount.indexOf('{'));
                            e.onNext((Map<String, String>) new Gson().fromJson(content,
                                    new TypeToken<HashMap<String, String>>() {
                                    }.getType()));
                        } else {
                            // A reply that is empty or does not start with "success" yields an
                            // empty map, which handleMap then reports as an error.
                            e.onNext(new HashMap<String, String>());
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Map<String, String>>() {
                    @Override
                    public void onNext(Map<String, String> map) {
                        handleMap(map);
                    }

                    public void handleMap(Map<String, String> countMap) {
                        // A null map and an empty map both lead to onResultError with a bare
                        // Throwable. Only a map with at least one entry reaches onResultNext.
                        if (countMap != null && countMap.size() > 0) {
                            observer.onResultNext(countMap);
                        } else {
                            observer.onResultError(new Throwable());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onResultError(e);
                    }

                    @Override
                    public void onComplete() {
                        observer.onResultError(new Throwable());
                    }
                }));
    }

    /**
     * Fetches the doctor's full info and reduces it to an array of skill names. Request failures
     * are passed on as errors, while a reply without skills is delivered as a normal empty result.
     */
    public void requestUserSkills(final ResultObserver<String[]> observer) {
        disposables.add(Observable.create(new ObservableOnSubscribe<String[]>() {
            @Override
            public void subscribe(ObservableEmitter<String[]> e) throws Exception {
                UserAllInfoVO userAllInfoVO;
                try {
                    userAllInfoVO = App.getInstance()
                            .getCommonWebService()
                            .getLocationInfo(App.getInstance()
                                    .getDoctor()
                                    .getId());
                } catch (Exception exception) {
                    exception.printStackTrace();
                    // A failed request is passed on, so the observer gets onResultError.
                    e.onError(exception);
                    return;
                }
                // Only a non-empty skill list is walked. Null info, a null skill list and an empty
                // list all emit a zero-length array through onResultNext, not an error.
                if (userAllInfoVO != null
                        && userAllInfoVO.getSkills() != null &&
                        userAllInfoVO.getSkills().size() > 0) {
                    List<UserSkill> skills = userAllInfoVO.getSkills();
                    List<String> skillNames = new ArrayList<>();
                    // Null entries are skipped, so the array can be shorter than the skill list;
                    // three entries with one null give two names.
                    for (UserSkill userSkill : skills) {
                        if (userSkill != null) {
                            skillNames.add(ValueUtils.orEmpty(userSkill.getSkillName()));
                        }
                    }
                    // Passing a zero-length array lets toArray allocate a String[] of exactly the
                    // list's size.
                    e.onNext(skillNames.toArray(new String[0]));
                } else {
                    e.onNext(new String[0]);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<String[]>() {
                    @Override
                    public void onNext(String[] strings) {
                        handleSkills(strings);
                    }

                    public void handleSkills(String[] skills) {
                        observer.onResultNext(skills);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onResultError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * The image is compressed first, and the upload starts only from the compressor's onSuccess
     * callback, so nothing is uploaded if compression fails. picPath is wrapped in a File without
     * an existence check here.
     */
    public void uploadAvatar(final String picPath, final MessageObserver observer) {

        Context context = App.getInstance().getApplicationContext();

        ImageCompressor.with(context)
                .load(new File(picPath))
                .setLevel(3)
                .setListener(new CompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // The path of the compressed copy is uploaded, not picPath itself;
                        // uploadAvatarFile deletes that copy once the upload call returns.
                        String compressPicPath = file.getAbsolutePath();
                        final Observable<String> observable = uploadAvatarFile(compressPicPath);

                        // This subscription is created inside the compressor callback, so it is
                        // added to disposables only after compression has finished.
                        disposables.add(observable.subscribeOn(
                                Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeWith(createUploadObserver(observer)));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A compression failure skips the upload and is reported straight from the
                        // compressor callback with its own cause.
                        observer.onMessageError(e);
                    }
                })
                .launch();
    }

    private Observable<String> uploadAvatarFile(final String avatarFile) {
        return Observable.create(new RxSingle<String>() {
            @Override
            public void emit(ObservableEmitter<String> e) throws Exception {
                File upFile = new File(avatarFile);
                UploadFileResponse response = RetrofitClient.createGson()
                        .uploadFile(upFile);
                // The compressed file is deleted as soon as uploadFile returns, before the
                // response is checked, whether or not the upload succeeded.
                upFile.delete();

                String avatarId = null;
                // An avatar id is built only from a state 200 response that has both a non-empty
                // id and a non-empty subDir. The two are joined with File.separator, so subDir
                // "avatars" and id "a1" give "avatars/a1" where the separator is '/'.
                if (response != null && response.getState() == 200
                        && !TextUtils.isEmpty(response.getId())
                        && !TextUtils.isEmpty(response.getSubDir())) {
                    avatarId = response.getSubDir() + File.separator + response.getId();
                }

                String avatarResult;
                if (!TextUtils.isEmpty(avatarId)) {
                    DoctorService healthService = App.getInstance()
                            .getDoctorService();
                    // The update object is fresh and carries only the doctor id and the new avatar
                    // path. The second argument to sendMessage is null.
                    UserAllInfoVO userAllInfoVO = new UserAllInfoVO();
                    userAllInfoVO.setId(App.getInstance()
                            .getDoctor()
                            .getId());
                    userAllInfoVO.setAvatarPath(avatarId);
                    avatarResult = healthService.sendMessage(userAllInfoVO, null);
                    if (AttachmentUtils.isSuccessCode(avatarResult)) {
                        // reload the user to get the stored avatar address
                        UserAllInfoVO locationInfoVO = App.getInstance()
                                .getCommonWebService()
                                .getLocationInfo(userAllInfoVO.getId());
                        // A reload that returns no user, or a user with an empty id, counts as
                        // failure. On success, the URL is first stored locally by saveAvatar and
                        // then emitted.
                        if (locationInfoVO != null
                                && !TextUtils.isEmpty(locationInfoVO.getId())) {
                            String avatarRemoteUrl = locationInfoVO.getAvatarUrl();
                            saveAvatar(avatarRemoteUrl);
                            e.onNext(avatarRemoteUrl);
                        } else {
                            e.onNext("");
                        }
                    } else {
                        // Each failed step emits "", which createUploadObserver turns into
                        // onMessageError(null).
                        e.onNext("");
                    }
                } else {
                    e.onNext("");
                }
            }
        });
    }

    private DisposableObserver<String> createUploadObserver(final MessageObserver observer) {
        return new DisposableObserver<String>() {
            @Override
            public void onNext(String string) {
                handleUpload(string);
            }

            // An empty string is the failure marker produced by uploadAvatarFile; any non-empty
            // string is the remote avatar URL.
            public void handleUpload(String uploadResult) {
                if (!TextUtils.isEmpty(uploadResult)) {
                    observer.onMessageNext(uploadResult);
                } else {
                    observer.onMessageError(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                observer.onMessageError(e);
            }

            @Override
            public void onComplete() {
                observer.onMessageError(new Throwable());
            }
        };
    }

    /**
     * Updates both the in-memory doctor and the saved login data under Constants.KEY_AVATAR, so
     * the current session object and the stored values agree on the new URL.
     */
    private void saveAvatar(String avatarRemoteUrl) {
        App app = App.getInstance();
        app.getDoctor().setAvatar(avatarRemoteUrl);
        app.saveLoginInfo(Constants.KEY_AVATAR, avatarRemoteUrl);
    }
}
