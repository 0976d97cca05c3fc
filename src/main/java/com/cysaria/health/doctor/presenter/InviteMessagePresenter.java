/*
 * Backs the invite-message screen using the app-wide MessageCache taken from App when the
 * presenter is built. The list load and the patient check run on an IO thread through
 * Observable.create and reach the caller's observers on the main thread. Status updates, update
 * info and deletion call the cache directly and synchronously on the caller's thread.
 */
package com.cysaria.health.doctor.presenter;

import android.text.TextUtils;

import com.cysaria.health.common.entity.message.InviteMessage;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.common.utils.AttachmentUtils;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.app.MessageCache;
import com.cysaria.health.doctor.entity.UpdateMessageInfo;
import com.cysaria.ksoap.client.health.service.HealthCommonWebService;

import java.util.List;

public class InviteMessagePresenter extends BaseModel {

    /**
     * Set by the instance initializer at construction, so App must already provide its
     * MessageCache when this presenter is created.
     */
    private MessageCache inviteStore;

    {inviteStore = App.getInstance().getMessageCache();}

    /**
     * The list is read from the cache on the IO thread and passed to onListNext. onComplete does
     * nothing, so the observer only hears about the list or an error.
     */
    public void getInviteMessageList(ListObserver<InviteMessage> listObserver) {
        disposables.add(observeInviteMessages().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(createListObserver(listObserver)));
    }

    /**
     * A true result calls onVoidNext. A false result calls onVoidError(null), which lets the
     * caller tell a failed check (null) from a thrown exception (non-null).
     */
    public void verifyPatient(InviteMessage invite, VoidObserver observer) {
        disposables.add(observePatientExists(invite).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(createCheckObserver(observer)));
    }

    /**
     * Runs synchronously on the caller's thread and passes the status on to the cache's
     * removeInviteAt.
     */
    public void updateInviteStatus(InviteMessage invite, int status) {
        inviteStore.removeInviteAt(invite, status);
    }

    /**
     * Returns whatever the cache's addInviteMessage gives back for this invite, with no threading.
     */
    public UpdateMessageInfo getUpdateInfo(InviteMessage invite) {
       return inviteStore.addInviteMessage(invite);
    }

    /**
     * Synchronous call that hands the invite to the cache's saveInviteMessage.
     */
    public void deleteInviteMessage(InviteMessage invite) {
        inviteStore.saveInviteMessage(invite);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Inner method
    ///////////////////////////////////////////////////////////////////////////

    private io.reactivex.observers.DisposableObserver<List<InviteMessage>> createListObserver(final ListObserver<InviteMessage> observer) {
        return new io.reactivex.observers.DisposableObserver<List<InviteMessage>>() {
            @Override public void onNext(List<InviteMessage> inviteMessages) {
                handleList(inviteMessages);
            }

            void handleList(List<InviteMessage> inviteMessages) {
                observer.onListNext(inviteMessages);
            }

            @Override public void onError(Throwable throwable) {
                observer.onListError(throwable);
            }

            @Override public void onComplete() {

            }
        };
    }

    private io.reactivex.observers.DisposableObserver<Boolean> createCheckObserver(final VoidObserver observer) {
        return new io.reactivex.observers.DisposableObserver<Boolean>() {
            @Override public void onNext(Boolean isCame) {
                handleResult(isCame);
            }

            void handleResult(Boolean isCame) {
                // isCame is unboxed here, so it depends on the source only ever emitting true or
                // false.
                if(isCame) {
                    observer.onVoidNext();
                } else {
                    observer.onVoidError(null);
                }
            }

            @Override public void onError(Throwable throwable) {
                observer.onVoidError(throwable);
            }

            @Override public void onComplete() {

            }
        };
    }

    /**
     * An empty patient ID emits false without any network call. Otherwise the fetchContent result
     * is judged by AttachmentUtils.isSuccessCode, e.g. a failing code emits false.
     */
    private io.reactivex.Observable<Boolean> observePatientExists(final InviteMessage invite) {
        return io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<Boolean>() {
            @Override public void subscribe(io.reactivex.ObservableEmitter<Boolean> emitter) throws Exception {
                HealthCommonWebService service = App.getInstance().getCommonWebService();
                String number = invite.getPatientID();
                if(TextUtils.isEmpty(number)) {
                    emitter.onNext(false);
                    return;
                }
                String result = service.fetchContent(number);
                if(AttachmentUtils.isSuccessCode(result)) {
                    emitter.onNext(true);
                } else {
                    emitter.onNext(false);
                }
            }
        });
    }

    private io.reactivex.Observable<List<InviteMessage>> observeInviteMessages() {
        return io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<List<InviteMessage>>() {
            @Override public void subscribe(io.reactivex.ObservableEmitter<List<InviteMessage>> emitter) throws Exception {
                // Emits the cache's current list once. No onComplete is called, so the
                // subscription stays open until it is disposed.
                emitter.onNext(inviteStore.getInviteMessages());
            }
        });
    }



}
