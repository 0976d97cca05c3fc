package com.cysaria.health.doctor.view;

import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.doctor.entity.DealSettings;

/**
 * Pay password and WeChat binding settings. Each request reports its success and its failure
 * through separate calls.
 */
public interface DealSettingsView extends BaseView {

	void showSettings(DealSettings settings);

	void onWeChatBound(String nickname);

	void showProgress();

	void onPayPasswordSet();
	void onPayPasswordSetFailure();

	void onWeChatBindFailure();
	void onWeChatUnbound();

	void onWeChatUnbindFailure();

	void hideProgress();
}
