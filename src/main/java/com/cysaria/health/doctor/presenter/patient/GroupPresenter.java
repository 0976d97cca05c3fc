/*
 * Handles home patient groups for a HomePatientGroupView: it loads the group list and runs three
 * single-group operations, each sent through a HomePatientGroupLoader held in the inherited model
 * field. Every method checks connectivity and shows the loading indicator. Each callback that
 * reports an outcome calls hideLoading before the view's success or failure method. When offline,
 * a method only calls showError. The public method names differ from the loader calls they make,
 * so each pairing is noted on its method.
 */
package com.cysaria.health.doctor.presenter.patient;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.doctor.entity.HomePatientGroup;
import com.cysaria.health.doctor.homepatient.HomePatientGroupLoader;
import com.cysaria.health.doctor.view.patient.HomePatientGroupView;

import java.util.List;

public class GroupPresenter extends BasePresenter {
    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    protected HomePatientGroupLoader newModel() {
        return new HomePatientGroupLoader();
    }

    /**
     * hideLoading is called from onListNext, onListError and onListComplete, so if completion
     * follows a delivered list or an error, the view receives hideLoading twice and has to accept
     * a repeated call.
     */
    public void loadGroupList() {
        if (isNetworkAvailable()) {
            ((HomePatientGroupView) view).showLoading();
            ((HomePatientGroupLoader) model).getHomePatientGroupList(new ListObserver<HomePatientGroup>() {
                @Override
                public void onListNext(List<HomePatientGroup> homePatientGroups) {
                    super.onListNext(homePatientGroups);
                    ((HomePatientGroupView) view).hideLoading();
                    ((HomePatientGroupView) view).showGroups(homePatientGroups);
                }

                // Progress updates are ignored for the group list, so the view only learns the
                // final list or failure.
                @Override
                public void onProgressUpdate(int count, int total) {
                }

                @Override
                public void onListError(Throwable throwable) {
                    super.onListError(throwable);
                    ((HomePatientGroupView) view).hideLoading();
                    ((HomePatientGroupView) view).showGroupsLoadFailure();
                }

                @Override
                public void onListComplete() {
                    ((HomePatientGroupView) view).hideLoading();
                }
            });
        } else {
            ((HomePatientGroupView) view).showError();
        }
    }

    /**
     * Sends groupId and patientId to the loader's addPatientToGroup; the string returned on
     * success is passed to onGroupRenamed for the view to use.
     */
    public void renameGroup(String groupId, String patientId) {
        if (isNetworkAvailable()) {
            ((HomePatientGroupView) view).showLoading();
            ((HomePatientGroupLoader) model).addPatientToGroup(groupId, patientId, new ResultObserver<String>() {
                @Override
                public void onResultNext(String successMessage) {
                    super.onResultNext(successMessage);
                    ((HomePatientGroupView) view).hideLoading();
                    ((HomePatientGroupView) view).onGroupRenamed(successMessage);
                }

                @Override
                public void onResultError(Throwable throwable) {
                    super.onResultError(throwable);
                    ((HomePatientGroupView) view).hideLoading();
                    ((HomePatientGroupView) view).onRenameGroupFailure();
                }

                // Overridden with an empty body and no super call, so the base observer's
                // completion handling does not run for this request.
                @Override
                public void onResultComplete() {
                }
            });
        } else {
            ((HomePatientGroupView) view).showError();
        }
    }

    /**
     * Deletes the home patient group with the specified ID.
     *
     * @param groupId the ID to identify the home patient group
     */
    public void deleteGroup(String groupId) {
        // The loader's deleteGroup returns no data through its VoidObserver, so the view is told
        // only that the deletion succeeded or failed.
        if (isNetworkAvailable()) {
            ((HomePatientGroupView) view).showLoading();
            ((HomePatientGroupLoader) model).deleteGroup(groupId, new VoidObserver() {
                @Override
                public void onVoidNext() {
                    super.onVoidNext();
                    ((HomePatientGroupView) view).hideLoading();
                    ((HomePatientGroupView) view).onGroupDeleted();
                }

                @Override
                public void onVoidError(Throwable throwable) {
                    super.onVoidError(throwable);
                    ((HomePatientGroupView) view).hideLoading();
                    ((HomePatientGroupView) view).onDeleteGroupFailure();
                }
            });
        } else {
            ((HomePatientGroupView) view).showError();
        }
    }

    /**
     * Archives the home patient group with the specified ID.
     *
     * @param groupId the ID to identify the home patient group to be archived
     */
    public void addGroup(String groupId) {
        // Calls the loader's archiveGroup with groupId and reports the outcome to the view as
        // onGroupAdded or onAddGroupFailure.
        if (isNetworkAvailable()) {
            ((HomePatientGroupView) view).showLoading();
            ((HomePatientGroupLoader) model).archiveGroup(groupId, new VoidObserver() {
                @Override
                public void onVoidNext() {
                    super.onVoidNext();
                    ((HomePatientGroupView) view).hideLoading();
                    ((HomePatientGroupView) view).onGroupAdded();
                }

                @Override
                public void onVoidError(Throwable throwable) {
                    super.onVoidError(throwable);
                    ((HomePatientGroupView) view).hideLoading();
                    ((HomePatientGroupView) view).onAddGroupFailure();
                }
            });
        } else {
            ((HomePatientGroupView) view).showError();
        }
    }
}
