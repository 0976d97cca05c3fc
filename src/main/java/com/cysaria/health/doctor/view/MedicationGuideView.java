package com.cysaria.health.doctor.view;

import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.drug.common.entity.MedicationGuide;

/**
 * Guide screen. playGuideVideo is a separate call from showGuide.
 */
public interface MedicationGuideView extends BaseView {

	void showGuide(MedicationGuide guide);

	void showMessage(String msg);

	void showLoading();
	void playGuideVideo();
}
