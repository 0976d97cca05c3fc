package com.cysaria.health.doctor.view.associated;

import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.doctor.entity.assoicated.AssociatedHospitalAccount;

/**
 * getAccountName and getAccountNumber read form input. setBindEnabled switches binding on or off.
 */
public interface AssociatedHospitalAccountView extends BaseView {

	void unbindAccount();

	void showAccount(AssociatedHospitalAccount account);

	void setBindEnabled(boolean enabled);

	String getAccountName();

	String getAccountNumber();

	void showLoading();
	void hideLoading();
}
