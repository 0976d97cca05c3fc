/*
 * A marker view contract that only extends BaseView.
 */
package com.cysaria.health.doctor.diagnosis;

import com.cysaria.health.common.presenter.BaseView;

public interface HistoryView extends BaseView {
}
