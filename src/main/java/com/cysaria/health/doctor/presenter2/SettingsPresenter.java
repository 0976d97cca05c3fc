/*
 * Loads and changes a user's deal settings through a WeChatService and reports each result on a
 * DealSettingsView. loadDealSettings shows progress, then hides it on both outcomes before showing
 * the settings or an error. submitPhone, submitNickname and unbindWeChat each make one request and
 * map success and failure to their own view callbacks. None of the four methods checks the network
 * before requesting.
 */
package com.cysaria.health.doctor.presenter2;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.doctor.entity.DealSettings;
import com.cysaria.health.doctor.presenter.WeChatService;
import com.cysaria.health.doctor.view.DealSettingsView;

public class SettingsPresenter extends BasePresenter {

    @Override
    protected BaseModel createModel() {
        return createWeChatService();
    }

    protected WeChatService createWeChatService() {
        return new WeChatService();
    }

    /**
     * Progress is shown before the request and hidden first in both callbacks, so the view is
     * never left busy after a response.
     */
    public void loadDealSettings() {
        ((DealSettingsView) view).showProgress();
        ((WeChatService) model).getUserPreDealSettings(new ResultObserver<DealSettings>() {
            @Override
            public void onResultNext(DealSettings dealSettings) {
                super.onResultNext(dealSettings);
                ((DealSettingsView) SettingsPresenter.this.view).hideProgress();
                ((DealSettingsView) SettingsPresenter.this.view).showSettings(dealSettings);
            }

            @Override
            public void onResultError(Throwable e) {
                super.onResultError(e);
                ((DealSettingsView) SettingsPresenter.this.view).hideProgress();
                ((DealSettingsView) SettingsPresenter.this.view).showError();
            }
        });

    }

    /**
     * phone is sent to setupPayPassword. The raw ResultObserver ignores the result object, so only
     * success or failure reaches the view.
     */
    public void submitPhone(String phone) {
        ((WeChatService) model).setupPayPassword(phone, new ResultObserver() {
            @Override
            public void onResultNext(Object o) {
                super.onResultNext(o);
                ((DealSettingsView) SettingsPresenter.this.view).onPayPasswordSet();
            }

            @Override
            public void onResultError(Throwable e) {
                super.onResultError(e);
                ((DealSettingsView) SettingsPresenter.this.view).onPayPasswordSetFailure();
            }
        });
    }

    /**
     * The result is cast to String for onWeChatBound, so a result of any other type throws
     * ClassCastException.
     */
    public void submitNickname(String nickname) {
        ((WeChatService) model).bindWeChat(nickname, new ResultObserver() {
            @Override
            public void onResultNext(Object nickname) {
                super.onResultNext(nickname);
                ((DealSettingsView) SettingsPresenter.this.view).hideProgress();
                ((DealSettingsView) SettingsPresenter.this.view).onWeChatBound((String) nickname);
            }

            @Override
            public void onResultError(Throwable e) {
                super.onResultError(e);
                ((DealSettingsView) SettingsPresenter.this.view).hideProgress();
                ((DealSettingsView) SettingsPresenter.this.view).onWeChatBindFailure();
            }
        });
    }

    /**
     * Unbinding takes no argument, and onWeChatUnbound or onWeChatUnbindFailure is the only
     * feedback the view gets.
     */
    public void unbindWeChat() {
        ((WeChatService) model).unbindingWeChat(new VoidObserver() {
            @Override
            public void onVoidNext() {
                super.onVoidNext();
                ((DealSettingsView) SettingsPresenter.this.view).onWeChatUnbound();
            }

            @Override
            public void onVoidError(Throwable e) {
                super.onVoidError(e);
                ((DealSettingsView) SettingsPresenter.this.view).onWeChatUnbindFailure();
            }
        });
    }
}
