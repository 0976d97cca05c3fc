/*
 * Loads the home tag list and the drugs under a chosen tag for a DrugSelectionView. createModel
 * delegates to buildModel, so the model field is a HomeDrugPresenter, which both methods cast
 * back. The two requests share no state here: loadDrugsByTag takes any DrugTagInfo and does not
 * depend on loadHomeTags having run.
 */
package com.cysaria.health.drug.drug160.presenter;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.drug.common.entity.Drug;
import com.cysaria.health.drug.drug160.model.HomeDrugPresenter;
import com.cysaria.health.drug.drug160.view.DrugSelectionView;
import com.cysaria.ksoap.client.health.entity.DrugTagInfo;

import java.util.List;

public class TagPresenter extends BasePresenter {

    @Override
    protected BaseModel createModel() {
        return buildModel();
    }

    protected HomeDrugPresenter buildModel() {
        return new HomeDrugPresenter();
    }

    /**
     * Offline, only showError runs. Online, tags go to showTags and a failure goes to
     * showTagsLoadError. No loading state is shown or hidden for this request.
     */
    public void loadHomeTags() {
        if (isNetworkAvailable()) {
            ((HomeDrugPresenter) model).getHomeTags(new ListObserver<DrugTagInfo>() {
                // Tag loading reports no progress to the view.
                @Override
                public void onProgressUpdate(int current, int total) {

                }

                @Override
                public void onListNext(List<DrugTagInfo> list) {
                    super.onListNext(list);
                    ((DrugSelectionView) TagPresenter.this.view).showTags(list);
                }

                @Override
                public void onListError(Throwable e) {
                    super.onListError(e);
                    ((DrugSelectionView) TagPresenter.this.view).showTagsLoadError();
                }

                // Completion is ignored, so nothing tells the view that the tag list has finished.
                @Override
                public void onListComplete() {
                }
            });
        } else {
            ((DrugSelectionView) view).showError();
        }
    }

    /**
     * page and drugTag go to the model unchanged. Progress is forwarded as current and total. Each
     * outcome calls hideLoadingIndicator before its result method.
     */
    public void loadDrugsByTag(int page, DrugTagInfo drugTag) {
        // Offline, only showError runs and the loading indicator is left as it was, since
        // hideLoadingIndicator is called only inside the observer.
        if (isNetworkAvailable()) {
            ((HomeDrugPresenter) model).loadDrugPage(page, drugTag, new ListObserver<Drug>() {

                @Override
                public void onListNext(List<Drug> list) {
                    super.onListNext(list);
                    ((DrugSelectionView) TagPresenter.this.view).hideLoadingIndicator();
                    ((DrugSelectionView) TagPresenter.this.view).showDrugs(list);
                }

                @Override
                public void onProgressUpdate(int current, int total) {
                    ((DrugSelectionView) TagPresenter.this.view).onProgress(current, total);
                }

                // The base observer handles the error first. The indicator is then hidden before
                // showLoadError, matching the success path's order.
                @Override
                public void onListError(Throwable e) {
                    super.onListError(e);
                    ((DrugSelectionView) TagPresenter.this.view).hideLoadingIndicator();
                    ((DrugSelectionView) TagPresenter.this.view).showLoadError();
                }

                // If completion follows a delivered list, hideLoadingIndicator runs a second time here, so
                // the view must accept repeated calls.
                @Override
                public void onListComplete() {
                    ((DrugSelectionView) TagPresenter.this.view).hideLoadingIndicator();
                    ((DrugSelectionView) TagPresenter.this.view).onDismiss2();
                }
            });
        } else {
            ((DrugSelectionView) view).showError();
        }
    }

}
