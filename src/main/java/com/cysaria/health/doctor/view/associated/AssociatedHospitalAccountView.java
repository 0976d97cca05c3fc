package com.cysaria.health.doctor.view.associated;

import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.doctor.entity.assoicated.AssociatedHospitalAccount;

/**
 * getAccountName and getPassword read form input. setBindEnabled switches binding on or off.
 */
public interface AssociatedHospitalAccountView extends BaseView {

	void showPasswordEmpty();

	void openDoctorSignList(AssociatedHospitalAccount account);

	void setBindEnabled(boolean enabled);

	String getAccountName();

	String getPassword();

	void showLoginFailure();
	void showAccountEmpty();
}
