/*
 * Contract adding no methods, only joining BaseView with DismissListener.
 */
package com.cysaria.health.doctor.view;

import com.cysaria.health.common.callback.DismissListener;
import com.cysaria.health.common.presenter.BaseView;

public interface PlainView extends BaseView, DismissListener {
}
