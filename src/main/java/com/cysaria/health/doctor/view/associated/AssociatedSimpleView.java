package com.cysaria.health.doctor.view.associated;

import com.cysaria.health.common.callback.DismissListener;
import com.cysaria.health.common.presenter.BaseView;

/**
 * Also a DismissListener, with explicit loading show and hide.
 */
public interface AssociatedSimpleView extends BaseView, DismissListener {

	void showLoading();

	void hideLoading();
}
