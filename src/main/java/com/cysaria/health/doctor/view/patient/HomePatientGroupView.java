package com.cysaria.health.doctor.view.patient;

import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.doctor.entity.HomePatientGroup;

import java.util.List;

/**
 * View contract for the patient group list, with the outcome of adding, renaming and deleting a
 * group.
 */
public interface HomePatientGroupView extends BaseView {

    void showGroups(List<HomePatientGroup> groups);

    void onGroupRenamed(String name);

    void onGroupDeleted();

    void onDeleteGroupFailure();

    /**
     * Reports that the group list failed to load, unlike showGroups, which receives it.
     */
    void showGroupsLoadFailure();

    void onGroupAdded();

    void onRenameGroupFailure();

    void onAddGroupFailure();
}
