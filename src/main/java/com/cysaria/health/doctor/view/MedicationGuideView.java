package com.cysaria.health.doctor.view;

import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.drug.common.entity.MedicationGuide;

/**
 * Guide screen. showGuideLoadFailure is a separate call from showGuide.
 */
public interface MedicationGuideView extends BaseView {

	void showGuide(MedicationGuide guide);

	void showExpiryDatePicker(String signaturePath);

	void showSignFailure();
	void showGuideLoadFailure();
}
