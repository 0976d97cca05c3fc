/*
 * Callbacks for a single-drug picker: show the loaded drug, move its pictures to a page, or report
 * a load error, with dismissal from DismissListener.
 */
package com.cysaria.health.drug.drug160.view;

import com.cysaria.health.common.callback.DismissListener;
import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.drug.common.entity.Drug;

public interface DrugPickerView extends BaseView, DismissListener {
    void showDrug(Drug drug);
    void showNextPicture(int page);
    void showLoadDrugError();
}
