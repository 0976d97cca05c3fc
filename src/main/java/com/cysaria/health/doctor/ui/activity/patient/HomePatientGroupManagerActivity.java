/*
 * Lets the doctor add, rename and delete groups of signed (home) patients. The first group from
 * the patient cache is treated as the default group: it is shown in its own label and kept out of
 * the editable list. Edit and remove taps record the chosen group, its position and whether this
 * is an add. Those values are read when a dialog is confirmed or when the GroupPresenter reports a
 * result. Each successful change updates the list and broadcasts "doctor_update_home_patient" so
 * other screens refresh.
 */
package com.cysaria.health.doctor.ui.activity.patient;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.entity.user.HomePatient;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.widget.dialog.DialogActionListener;
import com.cysaria.health.common.widget.dialog.EditTextDialog;
import com.cysaria.health.common.widget.dialog.LoadingDialog;
import com.cysaria.health.common.widget.dialog.NotifyDialog;
import com.cysaria.health.common.widget.itemdecoration.NormalDividerDecoration;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.adapter.HomePatientGroupListAdapter;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.app.PatientCache;
import com.cysaria.health.doctor.entity.HomePatientGroup;
import com.cysaria.health.doctor.presenter.patient.GroupPresenter;
import com.cysaria.health.doctor.view.patient.HomePatientGroupView;

import java.util.ArrayList;
import java.util.List;

public class HomePatientGroupManagerActivity extends BaseActivity implements HomePatientGroupView {

    private RecyclerView recyclerView;
    /**
     * This list is handed to the adapter. Every change to it is followed by a notify call on that
     * adapter.
     */
    private List<HomePatientGroup> groups = new ArrayList<>();
    private HomePatientGroupListAdapter groupAdapter;

    private EditTextDialog inputDialog;
    private HomePatientGroup selectedGroup;
    /**
     * isAddMode decides whether the name dialog adds or renames. selectedIndex is the position in
     * groups, which excludes the default group.
     */
    private boolean isAddMode;
    private int selectedIndex;

    private PatientCache dataManager;

    private LoadingDialog loadingDialog;
    private NotifyDialog deleteConfirmDialog;

    @Override
    protected BasePresenter createPresenter() {
        return createGroupPresenter();
    }

    protected GroupPresenter createGroupPresenter() {
        return new GroupPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_patient_group_manager);

        // The order matters. loadGroups creates groupAdapter, and initListeners registers a
        // listener on it, so calling initListeners first would fail on a null adapter.
        initRecyclerView();
        loadGroups();
        initListeners();
    }

    /**
     * 初始化RecyclerView控件
     */
    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    /**
     * 加载分组列表
     */
    private void loadGroups() {
        dataManager = App.getInstance().getChatManager();
        List<HomePatientGroup> groupList = dataManager.getGroups();

        // The cache must hold at least one group, because get(0) throws on an empty list. For
        // example, with cached groups [Default, A, B], the label shows "Default" and the list
        // shows [A, B].
        groups.addAll(groupList);
        TextView defaultGroupNameView = (TextView) findViewById(R.id.tv_default_group_name);
        defaultGroupNameView.setText(groups.get(0).getName());
        groups.remove(0);

        groupAdapter = new HomePatientGroupListAdapter(this, groups);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new NormalDividerDecoration(this));
        recyclerView.setAdapter(groupAdapter);
    }

    private void initListeners() {
        findViewById(R.id.layout_add_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAddMode = true;
                showGroupNameDialog("请输入分组名");
            }
        });

        groupAdapter.setGroupActionListener(new HomePatientGroupListAdapter.GroupActionListener() {
            @Override
            public void onEdit(HomePatientGroup group, int position) {
                isAddMode = false;
                selectedGroup = group;
                selectedIndex = position;
                showGroupNameDialog("请输入新的分组名");
            }

            @Override
            public void onRemove(HomePatientGroup group, int position) {
                selectedGroup = group;
                selectedIndex = position;

                // Patients are looked up with the group object as the map key. A group with no
                // entry or an empty list is deleted at once. Otherwise a confirmation warns that
                // its patients will move to the default group.
                List<HomePatient> patients = dataManager.getPatientsByGroup().get(selectedGroup);
                if (patients == null || patients.size() <= 0) {
                    ((GroupPresenter) presenter).deleteGroup(selectedGroup.getId());
                } else {
                    showDeleteGroupDialog("该分组下还有就诊人存在，删除后就诊人会放到默认分组。");
                }
            }
        });
    }

    private void showGroupNameDialog(String title) {
        // Built once. The listener checks isAddMode and selectedGroup when the doctor confirms, so
        // it acts on the latest add or edit tap.
        if (inputDialog == null) {
            inputDialog = new EditTextDialog(this, title, 0, true);
            inputDialog.setOnDialogActionListener(new DialogActionListener() {
                @Override
                public void onConfirmInput(Object input) {
                    String name = (String) input;

                    if (isAddMode) {
                        ((GroupPresenter) presenter).addGroup(name);
                    } else {
                        ((GroupPresenter) presenter).renameGroup(selectedGroup.getId(), name);
                    }
                }
            });
        } else {
            inputDialog.setHint(title);
        }

        inputDialog.show();
    }

    private void showDeleteGroupDialog(String title) {
        // The confirmation keeps the text from its first creation. Later calls show it again
        // unchanged, and its listener deletes whatever selectedGroup holds at confirm time.
        if (deleteConfirmDialog == null) {
            deleteConfirmDialog = new NotifyDialog(this, true, title);
            deleteConfirmDialog.setOnDialogActionListener(new DialogActionListener() {
                @Override
                public void onConfirm() {
                    ((GroupPresenter) presenter).deleteGroup(selectedGroup.getId());
                }
            });
        }

        deleteConfirmDialog.show();
    }

    @Override
    public void onGroupAdded() {
        ToastUtils.showToast(this, getString(R.string.add_home_patient_group_success));
        ((GroupPresenter) presenter).loadGroupList();
        getLocalBroadcastManager().sendBroadcast(new Intent("doctor_update_home_patient"));
    }

    @Override
    public void onAddGroupFailure() {
        ToastUtils.showToast(this, getString(R.string.add_home_patient_group_failure));
    }

    @Override
    public void onGroupDeleted() {
        ToastUtils.showToast(this, getString(R.string.delete_home_patient_group_success));
        // Removal uses the stored row index, which matches the adapter position. For example,
        // deleting the second editable row removes index 1.
        groups.remove(selectedIndex);
        groupAdapter.notifyItemRemoved(selectedIndex);
        getLocalBroadcastManager().sendBroadcast(new Intent("doctor_update_home_patient"));
    }

    @Override
    public void onDeleteGroupFailure() {
        ToastUtils.showToast(this, getString(R.string.delete_home_patient_group_failure));
    }

    @Override
    public void onGroupRenamed(String name) {
        // Renames the same object held in groups, so refreshing only that row is enough.
        selectedGroup.setName(name);
        groupAdapter.notifyItemChanged(selectedIndex);
        ToastUtils.showToast(this, getString(R.string.rename_home_patient_group_success));
        getLocalBroadcastManager().sendBroadcast(new Intent("doctor_update_home_patient"));
    }

    @Override
    public void onRenameGroupFailure() {
        ToastUtils.showToast(this, getString(R.string.rename_home_patient_group_failure));
    }

    @Override
    public void showGroups(List<HomePatientGroup> groups) {
        // The contents are replaced inside the existing list object rather than assigning a new
        // list to the field.
        this.groups.clear();
        this.groups.addAll(groups);
        groupAdapter.notifyDataSetChanged();
    }

    @Override
    public void showGroupsLoadFailure() {
        ToastUtils.showToast(this, getString(R.string.update_home_patient_group_list_failure));
    }

    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, getString(R.string.loading), true);
        }

        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

}
