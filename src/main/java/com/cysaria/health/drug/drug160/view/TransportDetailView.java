/*
 * Callbacks for the transport detail screen: show a loaded transport detail or an empty state,
 * with dismissal from DismissListener.
 */
package com.cysaria.health.drug.drug160.view;

import com.cysaria.health.common.callback.DismissListener;
import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.drug.drug160.entity.transport.DrugOrderTransportDetail;

public interface TransportDetailView extends BaseView, DismissListener {
    void showTransportDetail(DrugOrderTransportDetail transportDetail);
    void showEmpty();
}
