/*
 * Runs the profile edit screen's network work off the main thread and reports back on it through
 * the observer passed to each call. requestUserSkills reads the doctor's skill names from the
 * common web service. addUserSkill compresses an image, uploads it through Retrofit, then stores
 * the returned path as the doctor's avatar, first through DoctorService and then locally.
 * updateUserSkills sends the description and the tag list as two requests. Every subscription goes
 * into the inherited disposables. App's cached Doctor supplies the user id and is updated after
 * accepted requests.
 */
package com.cysaria.health.doctor.mvp.model;

import android.text.TextUtils;

import com.cysaria.health.common.image.compress.CompressListener;
import com.cysaria.health.common.image.compress.ImageCompressor;
import com.cysaria.health.common.mvp.model.net.observer.MessageObserver;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.common.entity.user.Doctor;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.rx.RxSingle;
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
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class UserSkillModel extends BaseModel{
    
    /**
     * A null or empty skill list emits an empty array rather than an error. Null entries are
     * skipped, and each name passes through ValueUtils.orEmpty.
     */
    public void requestUserSkills(final ResultObserver<String[]> observer){
        Observable<String[]> observable = Observable.create(new ObservableOnSubscribe<String[]>() {
            @Override
            public void subscribe(ObservableEmitter<String[]> e) throws Exception {
                // Runs on the io thread because of subscribeOn, with the id taken from App's
                // cached Doctor. A null reply from getLocationInfo throws here, and
                // Observable.create routes that to onError and so to onResultError.
                List<UserSkill> userSkills = App.getInstance().getCommonWebService().getLocationInfo(App.getInstance().getDoctor().getId()).getSkills();
                if(userSkills != null && userSkills.size() > 0) {
                    List<String> skills = new ArrayList<>();
                    for(UserSkill skill : userSkills) {
                        if(skill != null){
                            skills.add(ValueUtils.orEmpty(skill.getName()));
                        }
                    }
                    // toArray with a zero-length array allocates one of the right size, e.g. four
                    // skills with one null entry give a three-element array.
                    e.onNext(skills.toArray(new String[]{}));
                } else {
                    e.onNext(new String[]{});
                }
                // The subscriber below ignores onComplete, so the single onNext carries the whole
                // result; completing also ends the timeout.
                e.onComplete();
            }
        });
        // The timeout follows subscribeOn, so it covers the whole blocking call. If nothing
        // arrives within 10 seconds, the observer gets a TimeoutException through onResultError.
        // Its timer runs on the main thread.
        disposables.add(observable
                .subscribeOn(Schedulers.io())
                .timeout(10,TimeUnit.SECONDS,AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<String[]>() {
                    @Override
                    public void onNext(String[] value) {
                        handleResult(value);
                    }

                    public void handleResult(String[] skills){
                        observer.onResultNext(skills);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onResultError(e);
                    }
                }));
    }

    /**
     * The image is compressed first, and the upload starts only from onSuccess. A compression
     * failure goes straight to onMessageError and no request is made.
     */
    public void addUserSkill(String path, final MessageObserver observer) {
        ImageCompressor.with(App.getInstance().getApplicationContext())
                .load(new File(path))
                .setLevel(3)
                .setListener(new CompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File compressFile) {
                        // This subscription is added only once compression finishes. Disposing the
                        // presenter earlier therefore cannot stop the compression step.
                        Observable<String> observable = uploadFile(compressFile.getAbsolutePath());
                        disposables.add(
                                observable
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribeWith(uploadCallback(observer)));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Compression errors are passed on unchanged, unlike upload failures,
                        // which reach the observer with a null throwable.
                        observer.onMessageError(e);
                    }
                })
                .launch();
    }

    /**
     * The result is a path made from subDir and id, e.g. subDir "img/2" and id "abc" give "img/2"
     * + File.separator + "abc". It is only built when the state is 200 and both parts are
     * non-empty. Every failure emits "", which uploadCallback turns into an error.
     */
    private Observable<String> uploadFile(final String path) {
        // Each branch of emit sends exactly one value: either the new path or the "" failure
        // marker.
        return Observable.create(new RxSingle<String>() {
            @Override
            public void emit(ObservableEmitter<String> emitter) throws Exception {
                File file = new File(path);
                // The upload blocks the io thread chosen in onSuccess.
                UploadFileResponse response = RetrofitClient.createGson().uploadFile(file);
                // The compressed file is deleted right after the upload call, whatever the
                // response.
                file.delete();
                String filePath = null;
                // All four checks must pass, e.g. state 200 with an empty id still leaves filePath
                // null, so the method falls through to the final "" branch.
                if (response != null && response.getState() == 200 && !TextUtils.isEmpty(response.getId()) && !TextUtils.isEmpty(response.getSubDir())) {
                    filePath = response.getSubDir() + File.separator + response.getId();
                }

                if (!TextUtils.isEmpty(filePath)) {
                    App app = App.getInstance();
                    DoctorService doctorService = app.getDoctorService();
                    // Only userId and avatar are set, so the same sendMessage call that
                    // saveProfile uses for the description carries the avatar here.
                    UserAllInfoVO info = new UserAllInfoVO();
                    info.setUserId(App.getInstance().getDoctor().getId());
                    info.setAvatar(filePath);
                    // sendMessage gets null as its second argument here and in saveProfile, and
                    // its result is judged by AttachmentUtils.isSuccessCode.
                    if (AttachmentUtils.isSuccessCode(doctorService.sendMessage(info, null))) {
                        // The avatar is changed locally and saved only after the profile service
                        // accepts the new path.
                        updateAvatar(filePath);
                        emitter.onNext(filePath);
                    } else {
                        emitter.onNext("");
                    }
                } else {
                    emitter.onNext("");
                }
            }
        });
    }

    /**
     * Runs on the io thread inside uploadFile's emit. It changes the Doctor held by App, so
     * anything reading App.getDoctor sees the new avatar, and it hands the path to saveLoginInfo
     * under Constants.KEY_DOCTOR_AVATAR.
     */
    private void updateAvatar(String filePath) {
        App app = App.getInstance();
        app.getDoctor().setAvatar(filePath);
        app.saveLoginInfo(Constants.KEY_DOCTOR_AVATAR, filePath);
    }

    /**
     * No timeout is applied here, unlike requestUserSkills, so the observer waits as long as both
     * blocking requests take. The outcome arrives through profileCallback as onVoidNext or
     * onVoidError.
     */
    public void updateUserSkills(String description,String[] skills,VoidObserver observer){
        disposables.add(
                saveProfile(description, skills)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(profileCallback(observer)));
    }

    /**
     * Description and tags go out as two separate requests. The tag request runs even if the
     * description request failed, so one can succeed alone. The emitted value is true only when
     * both succeed.
     */
    private Observable<Boolean> saveProfile(final String description,final String[] skills) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                App app = App.getInstance();
                DoctorService doctorService = app.getDoctorService();
                Doctor doctor = app.getDoctor();

                UserAllInfoVO info = new UserAllInfoVO();
                // The VO always carries the user id. When the description is empty or unchanged,
                // only the id goes out, and that request still decides desSucc.
                info.setUserId(doctor.getId());
                // Only send the description when it actually changed
                if (!TextUtils.isEmpty(description) && !description.equals(App.getInstance().getDoctor().getDescription())) {
                    info.setDescription(description);
                }
                boolean desSucc = AttachmentUtils.isSuccessCode(doctorService.sendMessage(info, null));

                if (desSucc) {
                    // The cached Doctor is changed on the io thread and only after the service
                    // accepts the request.
                    doctor.setDescription(description);
                }
                
                List<String> tags = new ArrayList<>();
                // Null skills send an empty tag list.
                if(skills != null) {
                    Collections.addAll(tags,skills);
                }
                // The array is copied into the list in order, e.g. {"a", "b"} gives [a, b], and
                // updateDoctorTags receives that list with the doctor id.
                boolean skillSucc = AttachmentUtils.isSuccessCode(doctorService.updateDoctorTags(doctor.getId(),tags));
                
                // Exactly one value is emitted and the emitter is never completed; profileCallback
                // ignores completion in any case.
                e.onNext(desSucc && skillSucc);
            }
        });
    }
    
    /**
     * Maps the Boolean onto the VoidObserver: true calls onVoidNext, while false and thrown errors
     * both call onVoidError.
     */
    private DisposableObserver<Boolean> profileCallback(final VoidObserver observer){
        return new DisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean isSuccess) {
                handleResult(isSuccess);
            }

            public void handleResult(Boolean isSuccess) {
                if(isSuccess) {
                    observer.onVoidNext();
                } else {
                    // Failure is reported with a null throwable.
                    observer.onVoidError(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                observer.onVoidError(e);
            }

            @Override
            public void onComplete() {
            }
        };
    }

    /**
     * Turns uploadFile's single String into MessageObserver calls: a non-empty path goes to
     * onMessageNext, while "" or a thrown error goes to onMessageError.
     */
    private DisposableObserver<String> uploadCallback(final MessageObserver messageObserver){
        return new DisposableObserver<String>() {
            @Override
            public void onNext(String value) {
                handleResult(value);
            }
            public void handleResult(String value) {
                // "" is the failure signal from uploadFile, so it is reported with a null
                // throwable.
                if (TextUtils.isEmpty(value)) {
                    messageObserver.onMessageError(null);
                } else {
                    messageObserver.onMessageNext(value);
                }
            }

            @Override
            public void onError(Throwable e) {
                messageObserver.onMessageError(e);
            }

            @Override
            public void onComplete() {
                messageObserver.onMessageError(new Throwable());
            }
        };
    }
}
