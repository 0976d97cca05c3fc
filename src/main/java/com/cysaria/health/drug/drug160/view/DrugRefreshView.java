/*
 * Callbacks for a refreshable drug list: a batch of drugs or a load error, with dismissal and
 * progress reporting inherited from DismissListener and ProgressListener.
 */
package com.cysaria.health.drug.drug160.view;

import com.cysaria.health.common.callback.DismissListener;
import com.cysaria.health.common.callback.ProgressListener;
import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.drug.common.entity.Drug;

import java.util.List;

public interface DrugRefreshView extends BaseView, DismissListener, ProgressListener {
    void showDrugs(List<Drug> drugs);
    void showLoadError();
}
