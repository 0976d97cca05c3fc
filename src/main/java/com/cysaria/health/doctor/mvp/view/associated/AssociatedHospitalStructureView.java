package com.cysaria.health.doctor.mvp.view.associated;

import com.cysaria.health.common.presenter.BaseView;

/**
 * View type of the associated-hospital data presenter. Adds nothing to BaseView.
 */
public interface AssociatedHospitalStructureView extends BaseView {
}
