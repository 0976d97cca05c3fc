/*
 * Lets the user pick a new group for one patient from the chat manager's group list, with the
 * patient's current group highlighted. The title-bar button sends the patient and the chosen group
 * to PatientGroupMovePresenter. On success, onPatientMoved broadcasts a refresh and returns the
 * group to the caller under "HomePatientGroup", which the settings screen reads for request 33. On
 * failure, only a toast is shown and the screen stays open.
 */
package com.cysaria.health.doctor.ui.activity.patient;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.entity.user.HomePatient;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.widget.bar.NormalTitleBar;
import com.cysaria.health.common.widget.dialog.LoadingDialog;
import com.cysaria.health.common.widget.itemdecoration.NormalDividerDecoration;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.adapter.MoveHomePatientGroupListAdapter;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.presenter.patient.PatientGroupMovePresenter;
import com.cysaria.health.doctor.view.patient.HomePatientView;
import com.cysaria.health.doctor.entity.HomePatientGroup;

import java.util.List;

public class MoveHomePatientGroupActivity extends BaseActivity implements HomePatientView {
    // 分组列表
    private RecyclerView recyclerView;
    // 适配器
    private MoveHomePatientGroupListAdapter adapter;

    // 需要移动分组的患者
    private HomePatient patient;

    // 分组列表
    private List<HomePatientGroup> groups;
    // 当前所在的分组和选中分组
    private HomePatientGroup selectedGroup;
    // 当前所在的分组位置
    private int selectedIndex;

    // 加载框
    private LoadingDialog loadingDialog;

    @Override
    protected BasePresenter createPresenter()
    {
        // The title-bar handler casts presenter to PatientGroupMovePresenter, so this factory must
        // return that type.
        return applyStatusBar();
    }

    protected PatientGroupMovePresenter applyStatusBar()
    {
        return new PatientGroupMovePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move_home_patient_group);
        initViews();
        if (loadPatient())
        {
            initList();
            bindListeners();
        }
    }

    // 初始化视图
    private void initViews()
    {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    private boolean loadPatient()
    {
        patient = getIntent().getParcelableExtra("HomePatient");
        if (null == patient)
        {
            finish();
        }
        else
        {
            groups = App.getInstance().getChatManager().getGroups();
            String groupID = patient.getGroupID();
            if (TextUtils.isEmpty(groupID))
            {
                // With no group id, the first group is chosen at index 0, so the group list must
                // not be empty.
                selectedGroup = groups.get(0);
                selectedIndex = 0;
            }
            else
            {
                // There is no break, so the last matching group wins. With no match, selectedGroup
                // stays null and selectedIndex keeps its default of 0.
                for(int i = 0; i < groups.size(); i++)
                {
                    HomePatientGroup group = groups.get(i);
                    if (group.getId().equals(groupID))
                    {
                        selectedGroup = group;
                        selectedIndex = i;
                    }
                }
            }
        }
        return null != patient;
    }

    private void initList()
    {
        // selectedIndex tells the adapter which row starts as selected. It can point at row 0 even
        // when nothing matched.
        adapter = new MoveHomePatientGroupListAdapter(this, groups, selectedIndex);
        recyclerView.setLayoutManager(new LinearLayoutManager(
                this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new NormalDividerDecoration(this));
        adapter.notifyDataSetChanged();
    }

    // 绑定各种点击事件
    private void bindListeners()
    {
        NormalTitleBar titleBar = (NormalTitleBar)findViewById(R.id.titleBar);
        // The title bar's right button is the confirm action. Until a row is picked or a match was
        // found, it does nothing.
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // This guard covers the case where no group matched and the user has not picked a
                // row yet.
                if (null != selectedGroup)
                {
                    ((PatientGroupMovePresenter) presenter).movePatientToGroup(patient, selectedGroup);
                }
            }
        });

        adapter.setItemPickerListener(new Processor() {
            @Override
            public void handleObject(Object object) {
                // The adapter hands over a plain Object, which this cast expects to be a
                // HomePatientGroup.
                selectedGroup = (HomePatientGroup)object;
            }
        });
    }

    @Override
    public void onPatientMoved(HomePatientGroup group)
    {
        // The same refresh action is sent after a delete in the settings screen.
        getLocalBroadcastManager().sendBroadcast(new Intent("doctor_update_home_patient"));
        // 成功
        Intent intent = new Intent();
        // The group passed in by the presenter is returned, not necessarily the selectedGroup
        // field.
        intent.putExtra("HomePatientGroup", group);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onMoveFailure()
    {
        // selectedGroup is kept, so the user can confirm again without picking a new row.
        ToastUtils.showToast(this, getString(R.string.move_home_patient_group_failure));
    }

    @Override
    public void showLoading()
    {
        if (null == loadingDialog)
        {
            loadingDialog = new LoadingDialog(this, getString(R.string.loading), true);
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading()
    {
        if (null != loadingDialog)
        {
            loadingDialog.dismiss();
        }
    }

}
