/*
 * View callbacks for medication guides: the guides, separate empty states for guides and in
 * general, a network error, messages, and hiding the loading state. Dismiss and progress callbacks
 * are inherited.
 */
package com.cysaria.health.doctor.mvp.view.medicationguide;

import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.common.callback.DismissListener;
import com.cysaria.health.common.callback.ProgressListener;
import com.cysaria.health.drug.common.entity.MedicationGuide;

import java.util.List;

public interface MedicationGuideView extends BaseView, DismissListener, ProgressListener {

    void showGuidesEmpty();

    void showMessage(String message);
    void showGuides(List<MedicationGuide> guides);

    void hideLoading();

    void showEmpty();

    void showNetworkError();
}
