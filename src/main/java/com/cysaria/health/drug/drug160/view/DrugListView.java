/*
 * Receives a list of drugs to display, with a separate call to stop the loading indicator.
 */
package com.cysaria.health.drug.drug160.view;

import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.drug.common.entity.Drug;

import java.util.List;

public interface DrugListView extends BaseView {
    void showDrugs(List<Drug> drugs);
    void hideLoading();
}
