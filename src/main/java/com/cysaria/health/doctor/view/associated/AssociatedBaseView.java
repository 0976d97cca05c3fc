/*
 * Contract in this package that only extends BaseView, adding no methods.
 */
package com.cysaria.health.doctor.view.associated;

import com.cysaria.health.common.presenter.BaseView;

public interface AssociatedBaseView extends BaseView {
}
