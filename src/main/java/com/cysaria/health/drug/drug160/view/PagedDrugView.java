/*
 * Callbacks for paged drug search: each loaded batch of drugs or a search failure, plus showing
 * and hiding the empty-state loading indicator, with dismissal and progress from the inherited
 * listeners.
 */
package com.cysaria.health.drug.drug160.view;

import com.cysaria.health.common.callback.DismissListener;
import com.cysaria.health.common.callback.ProgressListener;
import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.drug.common.entity.Drug;

import java.util.List;

public interface PagedDrugView extends BaseView, DismissListener, ProgressListener {
    void onDrugsLoaded(List<Drug> drugs);
    void onSearchFailed();
    void showEmptyLoading();
    void hideEmptyLoading();
}
