/*
 * Accepts a patient's invite. A web-service call runs on the IO thread, and on success an invite
 * message is sent through AgoraManager and the cached copy in MessageCache is updated. The outcome
 * is reduced to a Boolean, which createInviteObserver turns into onVoidNext or onVoidError on the
 * main thread. notifyInvite works only on the local cache and makes no network call. The cache is
 * looked up from the App once, when the service is constructed.
 */
package com.cysaria.health.doctor.presenter;

import android.text.TextUtils;

import com.cysaria.agoraio.rtc.AgoraManager;
import com.cysaria.health.common.entity.message.InviteMessage;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.common.utils.AttachmentUtils;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.app.MessageCache;
import com.cysaria.ksoap.client.health.service.HealthCommonWebService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class InviteService extends BaseModel {

    /**
     * This cache belongs to the App, not to this service. It is fetched in the constructor, so
     * App.getInstance() must already provide it when the service is created.
     */
    private MessageCache messageCache;

    public InviteService() {
        messageCache = App.getInstance().getMessageCache();
    }

    public void sendInvite(final InviteMessage inviteMessage, final VoidObserver observer) {
        final Observable<Boolean> observable = acceptInviteRequest(inviteMessage);
        disposables.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(createInviteObserver(observer)));
    }

    /**
     * Passes both the message and its list position straight to the cache; no network call or
     * observer is involved.
     */
    public void notifyInvite(InviteMessage inviteMessage,
                             int position) {
        messageCache.removeInviteAt(inviteMessage, position);
    }

    private DisposableObserver<Boolean> createInviteObserver(final VoidObserver observer) {
        return new DisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean invited) {
                handleResult(invited);
            }

            // invited is auto-unboxed. A false emission becomes onVoidError(null), so a refused or
            // incomplete invite carries no Throwable.
            public void handleResult(Boolean invited) {
                if (invited) {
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
            public void onComplete() {

            }
        };
    }

    private Observable<Boolean> acceptInviteRequest(final InviteMessage inviteMessage) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                HealthCommonWebService healthService = App.getInstance().getCommonWebService();
                String patientId = inviteMessage.getPatientID();
                String doctorGroupId = inviteMessage.getDoctorGroupID();
                String patientGroupId = inviteMessage.getPatientGroupID();

                // A null or empty patient ID ends here with false. No request is made, and nothing
                // is sent or cached.
                if (TextUtils.isEmpty(patientId)) {
                    e.onNext(false);
                } else {
                    // Arguments are passed in this order: patient ID, patient group ID, doctor
                    // group ID. The two group IDs are not checked for emptiness.
                    String inviteResult = healthService.loadKnowledgeItem(patientId,
                            patientGroupId,
                            doctorGroupId);
                    if (AttachmentUtils.isSuccessCode(inviteResult)) {
                        // The status is set before sending and saving, so both the outgoing
                        // message and the cached copy carry the new value. If sending throws, the
                        // cache update and the true emission are skipped, and Observable.create
                        // routes the exception to onVoidError.
                        inviteMessage.setStatus(102);
                        sendInviteMessage(inviteMessage);
                        saveInvite(inviteMessage);
                        e.onNext(true);
                    } else {
                        e.onNext(false);
                    }
                }
            }
        });
    }

    private void saveInvite(InviteMessage inviteMessage) {
        messageCache.updateInviteStatus(inviteMessage);
    }

    private void sendInviteMessage(InviteMessage inviteMessage) {
        AgoraManager.getInstance().sendInviteMessage(inviteMessage);
    }
}
