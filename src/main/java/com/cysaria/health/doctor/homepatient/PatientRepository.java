/*
 * Sends chat invite messages through AgoraManager and looks up a single patient by id. Each
 * operation is wrapped in a one-value RxJava Observable that runs on the io scheduler and reports
 * to a VoidObserver or ResultObserver on the main thread. sendInvite bridges Agora's listener
 * callbacks into the Observable: it registers a callback before sending and removes it once a
 * result arrives. fetchPatient reports a failed lookup as an error through the observer's empty-id
 * check.
 */
package com.cysaria.health.doctor.homepatient;

import android.text.TextUtils;

import com.cysaria.agoraio.rtc.AgoraManager;
import com.cysaria.health.common.entity.message.InviteMessage;
import com.cysaria.health.common.entity.user.Patient;
import com.cysaria.health.common.entity.user.User;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.cache.InviteMessageRepository;
import com.cysaria.ksoap.client.health.entity.HealthUser;

import io.agora.NativeAgoraAPI;

public class PatientRepository extends BaseModel {
    private InviteMessageRepository inviteStore;

    public PatientRepository() {
        inviteStore = new InviteMessageRepository();
    }

    /**
     * Emits true once Agora reports the send as successful, after the message has been saved to
     * the local invite store. Emits false on a send error, which the observer reports as
     * onVoidError with a plain Throwable that carries no detail.
     */
    public void sendInvite(String id, final InviteMessage message, VoidObserver observer) {
        disposables.add(io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final io.reactivex.ObservableEmitter<Boolean> emitter) throws Exception {
                // One-shot callback that unregisters itself after the send result arrives
                NativeAgoraAPI.CallBack callBack = new NativeAgoraAPI.CallBack() {
                    @Override
                    public void onMessageSendSuccess(String s) {
                        super.onMessageSendSuccess(s);
                        // The save happens before true is emitted, so onVoidNext only follows a
                        // save that returned.
                        new InviteMessageRepository().save(message);
                        AgoraManager.getInstance().removeCallback(this);
                        emitter.onNext(true);
                    }

                    @Override
                    public void onMessageSendError(String s, int i) {
                        super.onMessageSendError(s, i);
                        AgoraManager.getInstance().removeCallback(this);
                        emitter.onNext(false);
                    }
                };
                // The callback is registered before sendInviteMessage, so a result reported right
                // away is not missed.
                AgoraManager.getInstance().addCallback(callBack);
                AgoraManager.getInstance().sendInviteMessage(message);
            }
        })
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(new io.reactivex.observers.DisposableObserver<Boolean>() {
                @Override
                public void onNext(Boolean result) {
                    handleResult(result);
                }

                // Auto-unboxing turns the emitted Boolean into the branch: true becomes onVoidNext
                // and false becomes an error without a cause.
                void handleResult(Boolean result) {
                    if (result) observer.onVoidNext();
                    else observer.onVoidError(new Throwable());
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

    /**
     * Looks up the user by id, wraps it in a Patient and passes it through the chat manager's
     * fetchChatId. A null lookup emits a new Patient instead of null, because RxJava 2 rejects
     * null items.
     */
    public void fetchPatient(String id, ResultObserver<Patient> observer) {
        disposables.add(io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<Patient>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<Patient> emitter) throws Exception {
                App app = App.getInstance();
                HealthUser u = app.getCommonWebService().getConcernById(id);
                if (u != null) {
                    Patient patient = new Patient(u);
                    // fetchChatId takes and returns a User, so its result is cast back to Patient.
                    // A result of any other User type would throw here and reach onError.
                    emitter.onNext((Patient) app.getChatManager().fetchChatId((User) patient));
                } else emitter.onNext(new Patient());
            }
        })
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(new io.reactivex.observers.DisposableObserver<Patient>() {
                @Override
                public void onNext(Patient patient) {
                    handlePatient(patient);
                }

                // The fallback Patient emitted for a failed lookup is turned into onResultError
                // here when it carries no id. A patient with an id goes to onResultNext.
                void handlePatient(Patient patient) {
                    // A patient without id stands for "not found"
                    if (patient != null && TextUtils.isEmpty(patient.getId()))
                        observer.onResultError(new Throwable());
                    else observer.onResultNext(patient);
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
}
