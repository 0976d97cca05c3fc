/*
 * Drives a wallet and consultation screen: each public method checks connectivity, calls one
 * request on DoctorProfileModel and sends the result to WalletView callbacks. Four of them share a
 * pending-request counter. Callers raise it with addPending before starting a batch of loads.
 * Every handled outcome of cancelConsultation, loadLaboratory, changeConsultationType and
 * loadWallet, the offline branch included, lowers it through finishPending, which hides the
 * progress view when it reaches zero. sendMessage stands apart: it manages its own loading
 * indicator and never touches the counter.
 */
package com.cysaria.health.doctor.presenter2;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.MessageObserver;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.common.widget.pickerview.laboratory.Laboratory;
import com.cysaria.health.doctor.auth.DoctorHelper;
import com.cysaria.health.doctor.entity.UserWallet;
import com.cysaria.health.doctor.entity.consultation.ConsultationType;
import com.cysaria.health.doctor.presenter.DoctorProfileModel;
import com.cysaria.health.doctor.view.WalletView;

public class ConsultationPresenter extends BasePresenter {
    /**
     * Number of requests still expected to finish in the current batch; raised by addPending and
     * lowered by finishPending, never below zero.
     */
    private int pendingTasks = 0;

    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    /**
     * Subclasses may return a different DoctorProfileModel; every request below casts model to
     * DoctorProfileModel, so an override must return that type or a subclass of it.
     */
    protected DoctorProfileModel newModel() {
        return new DoctorProfileModel();
    }

    public void cancelConsultation(String objectId) {
        // A request is sent only when DoctorHelper.isDoctorActive returns false; otherwise the
        // call just counts as one finished pending task.
        if (!DoctorHelper.isDoctorActive()) {
            if (isNetworkAvailable()) {
                ((DoctorProfileModel) model).checkAuditStatus(objectId, new VoidObserver() {
                    @Override
                    public void onVoidNext() {
                        super.onVoidNext();
                        ((WalletView)view).onAuditPassed();
                        finishPending();
                    }

                    @Override
                    public void onVoidError(Throwable throwable) {
                        super.onVoidError(throwable);
                        finishPending();
                    }
                });
            } else {
                ((WalletView)view).showError();
                // Offline still lowers the counter, so a batch that includes an offline call does
                // not leave the progress showing.
                finishPending();
            }
        } else {
            finishPending();
        }
    }

    public void loadLaboratory() {
        if (isNetworkAvailable()) {
            ((DoctorProfileModel) model).getLaboratory(new ResultObserver<Laboratory>() {

                @Override
                public void onResultNext(Laboratory laboratory) {
                    super.onResultNext(laboratory);
                    ((WalletView)view).showLaboratory(laboratory);
                    finishPending();
                }

                @Override
                public void onResultError(Throwable throwable) {
                    super.onResultError(throwable);
                    finishPending();
                }

                // Completion also calls finishPending, so if the observer receives both a value
                // and completion, the counter is lowered once for each.
                @Override
                public void onResultComplete() {
                    finishPending();
                }
            });
        } else {
            ((WalletView)view).showError();
            finishPending();
        }
    }

    public void sendMessage(String message) {
        // This does not touch pendingTasks; counting it in addPending would leave one pending task
        // that nothing ever finishes.
        if (isNetworkAvailable()) {
            ((WalletView)view).showLoadingIndicator();
            ((DoctorProfileModel) model).uploadAvatar(message, new MessageObserver() {
                @Override
                public void onMessageNext(String s) {
                    super.onMessageNext(s);
                    ((WalletView)view).hideLoadingIndicator();
                    ((WalletView)view).showAvatar(s);
                }

                @Override
                public void onMessageError(Throwable throwable) {
                    super.onMessageError(throwable);
                    ((WalletView)view).hideLoadingIndicator();
                    ((WalletView)view).showAvatarUploadFailure();
                }
            });
        } else {
            ((WalletView)view).showError();
        }
    }

    /**
     * showConsultationPrices is called on every outcome, including when offline.
     */
    public void changeConsultationType(ConsultationType type, ConsultationType changed) {
        if (isNetworkAvailable()) {
            ((DoctorProfileModel) model).saveConsultationTypes(type, changed, new VoidObserver() {
                @Override
                public void onVoidNext() {
                    super.onVoidNext();
                    ((WalletView)view).showConsultationPrices();
                    finishPending();
                }

                @Override
                public void onVoidError(Throwable throwable) {
                    super.onVoidError(throwable);
                    ((WalletView)view).showConsultationPrices();
                    finishPending();
                }
            });
        } else {
            ((WalletView)view).showConsultationPrices();
            ((WalletView)view).showError();
            finishPending();
        }
    }

    public void loadWallet() {
        if (isNetworkAvailable()) {
            ((DoctorProfileModel) model).getUserWallet(new ResultObserver<UserWallet>() {
                @Override
                public void onResultNext(UserWallet userWallet) {
                    super.onResultNext(userWallet);
                    ((WalletView)view).showWallet(userWallet);
                    finishPending();
                }

                // A failed load clears the wallet on the view rather than leaving earlier data on
                // screen.
                @Override
                public void onResultError(Throwable throwable) {
                    super.onResultError(throwable);
                    ((WalletView)view).clearWallet();
                    finishPending();
                }
            });
        } else {
            ((WalletView)view).showError();
            finishPending();
        }
    }

    /**
     * Call this before starting the requests it covers, because a request that finishes while the
     * total is zero hides the progress at once. Example: addPending(2), then loadWallet and
     * changeConsultationType; the first finish leaves 1 and the second leaves 0 and hides the
     * progress.
     */
    public void addPending(int count) {
        pendingTasks += count;
    }

    // Counts one pending request as finished and hides the progress once none are left.
    private void finishPending() {
        // Clamping keeps the total at zero on an extra finish: with the total already 0 it stays 0
        // and calls hideProgress again instead of going to -1.
        pendingTasks = pendingTasks > 0 ? pendingTasks - 1 : 0;
        if (pendingTasks == 0) {
            ((WalletView)view).hideProgress();
        }
    }
}
