package com.cysaria.health.doctor.view.associated;

import com.cysaria.health.common.callback.DismissListener;
import com.cysaria.health.common.presenter.BaseView;

/**
 * Also a DismissListener, with the outcome of binding a doctor sign.
 */
public interface AssociatedSimpleView extends BaseView, DismissListener {

	void onBindSuccess();

	void onBindFailure();
}
