package com.cysaria.health.doctor.view;

import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.doctor.entity.DealSettings;

/**
 * Save is switched by two separate calls, so callers must pair enableSave and disableSave
 * themselves.
 */
public interface DealSettingsView extends BaseView {

	void showSettings(DealSettings settings);

	void showMessage(String msg);

	void showProgress();

	void enableSave();
	void disableSave();

	void showDatePicker();
	void showTimePicker();

	void showConfirm();

	void hideProgress();
}
