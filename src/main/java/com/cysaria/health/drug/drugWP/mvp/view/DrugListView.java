/*
 * Screen contract the presenter drives: rows for a page and a load failure here, plus loading,
 * page-progress and dismiss callbacks from the extended interfaces.
 */
package com.cysaria.health.drug.drugWP.mvp.view;

import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.common.callback.DismissListener;
import com.cysaria.health.common.callback.ProgressListener;
import com.cysaria.health.drug.drugWP.entity.DrugItem;

import java.util.List;

public interface DrugListView extends BaseView, DismissListener, ProgressListener {

    void showDrugs(List<DrugItem> items);

    void showLoadError();
}
