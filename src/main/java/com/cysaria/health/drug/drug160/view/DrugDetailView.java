/*
 * Callbacks for the drug detail screen: the loaded drug, a request to move the picture pager to an
 * index, or a load failure, with dismissal from DismissListener.
 */
package com.cysaria.health.drug.drug160.view;

import com.cysaria.health.common.callback.DismissListener;
import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.drug.common.entity.Drug;

public interface DrugDetailView extends BaseView, DismissListener {
    void onDrugLoaded(Drug drug);
    void advancePicture(int index);
    void onLoadFailed();
}
