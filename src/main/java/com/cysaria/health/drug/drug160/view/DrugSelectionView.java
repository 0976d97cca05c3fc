package com.cysaria.health.drug.drug160.view;

import com.cysaria.health.common.callback.DismissListener;
import com.cysaria.health.common.callback.ProgressListener;
import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.drug.common.entity.Drug;
import com.cysaria.ksoap.client.health.entity.DrugTagInfo;

import java.util.List;

/**
 * Tags and drugs arrive through separate calls. Tags have their own showTagsLoadError state, apart
 * from showLoadError.
 */
public interface DrugSelectionView extends BaseView, DismissListener, ProgressListener {
    void showTags(List<DrugTagInfo> drugTags);
    void showTagsLoadError();
    void showDrugs(List<Drug> drugs);
    void showLoadError();
}
