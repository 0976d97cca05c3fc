/*
 * View callbacks for a medication list: showing medications, reporting a load error, and reporting
 * whether checking the medications succeeded or failed.
 */
package com.cysaria.health.drug.common.mvp.view;

import com.cysaria.health.common.callback.DismissListener;
import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.drug.common.entity.Medication;

import java.util.List;

public interface MedicationListCallback extends BaseView, DismissListener {

    void showMedications(List<Medication> medications);

    void showCheckFailure();

    void onMedicationsChecked();

    void showLoadError();
}
