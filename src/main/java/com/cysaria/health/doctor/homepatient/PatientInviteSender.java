/*
 * Invites a home patient in two steps on an IO thread. First it makes a common web-service call
 * keyed by the patient id. Only when that response code counts as success does it build an invite
 * message from the patient and the doctor and send it through AgoraManager. The VoidObserver
 * learns the outcome on the main thread: onVoidNext on success, onVoidError(null) on a failed
 * code, or onVoidError with the exception when either step threw.
 */
package com.cysaria.health.doctor.homepatient;

import com.cysaria.agoraio.rtc.AgoraManager;
import com.cysaria.health.common.entity.message.InviteMessage;
import com.cysaria.health.common.entity.user.Doctor;
import com.cysaria.health.common.entity.user.HomePatient;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.common.utils.AttachmentUtils;
import com.cysaria.health.doctor.app.App;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PatientInviteSender extends BaseModel {

    /**
     * 调用服务端接口成功后，发送邀请消息
     * @param patient 患者
     * @param observer VoidObserver
     */
    public void invitePatient(final HomePatient patient, final VoidObserver observer) {
        disposables.add(Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                App app = App.getInstance();
                // Only the isSuccessCode verdict on the returned code is used, and the response
                // itself is not kept.
                boolean uploaded = AttachmentUtils.isSuccessCode(
                        app.getCommonWebService().getVersionInfo(patient.getId()));
                if (uploaded) {
                    // The message goes out before true is emitted, so a send that throws turns the
                    // result into onError even though the server call succeeded.
                    sendInviteMessage(app, patient);
                    emitter.onNext(true);
                } else {
                    emitter.onNext(false);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            observer.onVoidNext();
                        } else {
                            // A failed verdict carries no Throwable, so observers must accept
                            // null.
                            observer.onVoidError(null);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        observer.onVoidError(throwable);
                    }

                    @Override
                    public void onComplete() { }
                }));
    }

    /**
     * The message id is the decimal string of the same currentTimeMillis reading used as its time,
     * so invites created in the same millisecond share an id.
     */
    private void sendInviteMessage(App app, HomePatient patient) {
        Doctor doctor = app.getDoctor();
        InviteMessage message = new InviteMessage();
        long timeMillis = System.currentTimeMillis();
        message.setId(String.valueOf(timeMillis));
        message.setPatientID(patient.getId());
        message.setPatientChatID(patient.getChatID());
        message.setPatientName(patient.getName());
        message.setPatientAvatar(patient.getAvatarId());
        message.setDoctorID(doctor.getId());
        message.setDoctorChatID(doctor.getChatID());
        message.setDoctorName(doctor.getRealName());
        message.setDoctorAvatar(doctor.getAvatarId());
        message.setTime(timeMillis);
        // Status and type are fixed codes applied to every invite built here.
        message.setStatus(104);
        message.setType(2);
        // No send callback is registered, so the observer's result does not depend on delivery of
        // this message.
        AgoraManager.getInstance().sendInviteMessage(message);
    }

}
