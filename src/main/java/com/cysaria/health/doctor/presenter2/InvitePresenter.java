/*
 * Accepts an invite through an InviteService and reports the outcome on a LoadingView.
 * acceptInvite does not start when offline. Otherwise it shows progress before sending and hides
 * it on both success and failure, before telling the view which one happened. updateInviteStatus
 * forwards a status to the service without touching the view.
 */
package com.cysaria.health.doctor.presenter2;

import com.cysaria.health.common.entity.message.InviteMessage;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.doctor.presenter.InviteService;
import com.cysaria.health.doctor.view.LoadingView;

public class InvitePresenter extends BasePresenter {

    @Override
    protected BaseModel createModel() {
        return createInviteService();
    }

    protected InviteService createInviteService() {
        return new InviteService();
    }

    public void acceptInvite(InviteMessage message) {
        if (!isNetworkAvailable()) {
            ((LoadingView) view).showError();
            return;
        }
        ((LoadingView) view).showProgress();
        ((InviteService) model).sendInvite(message, new VoidObserver() {
            @Override
            public void onVoidNext() {
                super.onVoidNext();
                ((LoadingView) InvitePresenter.this.view).hideProgress();
                ((LoadingView) InvitePresenter.this.view).onAcceptSuccess();
            }

            @Override
            public void onVoidError(Throwable e) {
                super.onVoidError(e);
                ((LoadingView) InvitePresenter.this.view).hideProgress();
                ((LoadingView) InvitePresenter.this.view).onAcceptFailure();
            }
        });
    }

    /**
     * status goes to notifyInvite as given, with no range check here.
     */
    public void updateInviteStatus(InviteMessage message, int status) {
        ((InviteService) model).notifyInvite(message, status);
    }
}
