package com.cysaria.health.doctor.view;

import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.common.widget.pickerview.laboratory.Laboratory;
import com.cysaria.health.doctor.entity.UserWallet;

/**
 * Wallet screen. clearWallet drops the cached wallet and hideProgress ends a progress display.
 */
public interface WalletView extends BaseView {
    void showAvatarUploadFailure();

    void onAuditPassed();

    void showLaboratory(Laboratory lab);

    void showAvatar(String url);

    void showWallet(UserWallet wallet);

    void showConsultationPrices();

    void clearWallet();

    void hideProgress();
}
