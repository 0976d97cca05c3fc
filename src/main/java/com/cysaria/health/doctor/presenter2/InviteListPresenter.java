/*
 * Works with invite messages through an InviteMessagePresenter model and an InviteMessageView.
 * replyInvite checks the network, verifies the patient behind one invite and, on success, shows
 * that invite. loadInviteMessages fetches the whole list, shows it or an empty state, and hides
 * loading on completion. The status, update-info and delete methods are synchronous pass-throughs
 * to the model that report nothing to the view.
 */
package com.cysaria.health.doctor.presenter2;

import com.cysaria.health.common.entity.message.InviteMessage;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.doctor.entity.UpdateMessageInfo;
import com.cysaria.health.doctor.presenter.InviteMessagePresenter;
import com.cysaria.health.doctor.view.InviteMessageView;

import java.util.List;

public class InviteListPresenter extends BasePresenter {
    @Override
    protected BaseModel createModel() {
        return createInviteMessagePresenter();
    }

    protected InviteMessagePresenter createInviteMessagePresenter() {
        return new InviteMessagePresenter();
    }

    /**
     * The view hears of the result only on success, when the same inviteMessage that was passed in
     * is handed to showInvite.
     */
    public void replyInvite(InviteMessage inviteMessage) {
        if (!isNetworkAvailable()) {
            ((InviteMessageView) view).showError();
            return;
        }
        ((InviteMessagePresenter) model).verifyPatient(inviteMessage, new VoidObserver() {
            @Override
            public void onVoidNext() {
                super.onVoidNext();
                ((InviteMessageView) InviteListPresenter.this.view).showInvite(inviteMessage);
            }

            @Override
            public void onVoidError(Throwable e) {
                super.onVoidError(e);

            }
        });
    }

    /**
     * status is forwarded to updateInviteStatus as given, with no network check and no view
     * update.
     */
    public void saveInviteStatus(InviteMessage inviteMessage, int status) {
        ((InviteMessagePresenter) model).updateInviteStatus(inviteMessage, status);
    }

    /**
     * Returns whatever the model builds for this message, synchronously.
     */
    public UpdateMessageInfo getUpdateInfo(InviteMessage inviteMessage) {
        return ((InviteMessagePresenter) model).getUpdateInfo(inviteMessage);
    }

    public void deleteInvite(InviteMessage item) {
        ((InviteMessagePresenter) model).deleteInviteMessage(item);
    }

    /**
     * Unlike replyInvite, this makes no network check before requesting the list.
     */
    public void loadInviteMessages() {
        ((InviteMessagePresenter) model).getInviteMessageList(new ListObserver<InviteMessage>() {
            @Override
            public void onListNext(List<InviteMessage> list) {
                super.onListNext(list);
                ((InviteMessageView) InviteListPresenter.this.view).showInvites(list);
            }

            @Override
            public void onProgressUpdate(int current, int total) {

            }

            @Override
            public void onListError(Throwable th) {
                super.onListError(th);
                ((InviteMessageView) InviteListPresenter.this.view).showEmptyInvites();
            }

            @Override
            public void onListComplete() {
                ((InviteMessageView) InviteListPresenter.this.view).hideLoading();
            }
        });
    }
}
