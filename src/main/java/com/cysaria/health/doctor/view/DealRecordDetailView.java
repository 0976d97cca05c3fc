/*
 * Displays one DealRecordDetail; showProgress and hideProgress let the caller wrap its work in a
 * progress indicator.
 */
package com.cysaria.health.doctor.view;

import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.doctor.entity.DealRecordDetail;

public interface DealRecordDetailView extends BaseView {
    void showDealRecord(DealRecordDetail dealRecord);
    void showProgress();
    void hideProgress();
}
