/*
 * Handles a doctor's contact actions toward patients: inviting a home patient, removing a patient,
 * and resending an invite message. invitePatient and removePatient each make one common
 * web-service call on an IO thread and act only on success. invitePatient then sends an invite
 * through AgoraManager, and removePatient drops the patient from the PatientCache returned by
 * getChatManager. resendInviteMessage instead waits for the messaging callbacks it registers with
 * AgoraManager and saves the message locally once sending succeeds. Each method reports to a
 * VoidObserver on the main thread and adds its subscription to the inherited disposables.
 */
package com.cysaria.health.doctor.homepatient;

import com.cysaria.agoraio.rtc.AgoraManager;
import com.cysaria.health.common.entity.message.InviteMessage;
import com.cysaria.health.common.entity.user.Doctor;
import com.cysaria.health.common.entity.user.HomePatient;
import com.cysaria.health.common.entity.user.Patient;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.common.utils.AttachmentUtils;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.cache.InviteMessageRepository;

import io.agora.NativeAgoraAPI;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class HomePatientInvitation extends BaseModel {

    /**
     * 调用服务端接口成功后，发送邀请消息
     * @param patient HomePatient
     * @param observer  VoidObserver
     */
    public void invitePatient(final HomePatient patient, final VoidObserver observer) {
        disposables.add(Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                App app = App.getInstance();
                // The invite message is sent only after the server call succeeds, and it is sent
                // on the IO thread before true is emitted. An exception from sendInviteMessage
                // reaches onError instead of onVoidNext.
                boolean uploaded = AttachmentUtils.isSuccessCode(
                        app.getCommonWebService().getVersionInfo(patient.getId()));
                if (uploaded) {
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
                            // A false server verdict is reported with a null Throwable.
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
     * Builds the invite from the patient and from the doctor returned by App.getDoctor. The
     * message id is the decimal string of the same currentTimeMillis value stored as its time, so
     * two invites created in the same millisecond share an id. Status and type are set to fixed
     * codes.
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
        message.setStatus(104);
        message.setType(2);
        // No callback is registered for this send, so invitePatient's result reflects the server
        // call and not message delivery.
        AgoraManager.getInstance().sendInviteMessage(message);
    }

    /**
     * 删除已添加的联系人
     * @param patient 患者
     */
    public void removePatient(final Patient patient, final VoidObserver observer) {
        disposables.add(Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // The server call is keyed by the patient's account id, while the cache removal
                // after success uses patient.getId(). These are different fields.
                boolean status = AttachmentUtils.isSuccessCode(
                        App.getInstance().getCommonWebService().getStatus(patient.getAccountID()));
                emitter.onNext(status);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            // The cache is changed on the main thread, and only after the server
                            // confirmed the removal.
                            App.getInstance().getChatManager().removePatient(patient.getId());
                            observer.onVoidNext();
                        } else {
                            observer.onVoidError(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onVoidError(e);
                    }

                    @Override
                    public void onComplete() { }
                }));
    }

    /**
     * 重新发送邀请消息
     * @param message 消息
     * @param observer VoidObserver
     */
    public void resendInviteMessage(String chatId, final InviteMessage message, final VoidObserver observer) {
        disposables.add(Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                // The callback removes itself from AgoraManager on either outcome, so each result
                // detaches it before it emits.
                NativeAgoraAPI.CallBack callback = new NativeAgoraAPI.CallBack() {
                    @Override
                    public void onMessageSendSuccess(String s) {
                        super.onMessageSendSuccess(s);
                        InviteMessageRepository repository = new InviteMessageRepository();
                        // The message is stored through a new InviteMessageRepository only after a
                        // successful send.
                        repository.save(message);
                        AgoraManager.getInstance().removeCallback(this);
                        emitter.onNext(true);
                    }

                    @Override
                    public void onMessageSendError(String s, int i) {
                        super.onMessageSendError(s, i);
                        AgoraManager.getInstance().removeCallback(this);
                        // false becomes onVoidError with a new Throwable below, so this path never
                        // reports a null error.
                        emitter.onNext(false);
                    }
                };
                // Registering the callback before sending means a result that arrives right away
                // still finds it. The emission may come from the messaging callback's thread, and
                // observeOn moves it to the main thread.
                AgoraManager.getInstance().addCallback(callback);
                AgoraManager.getInstance().sendInviteMessage(message);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            observer.onVoidNext();
                        } else {
                            observer.onVoidError(new Throwable());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onVoidError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }


}
