/*
 * Edits a signed patient: it shows the patient's group, moves the patient to another group through
 * MoveHomePatientGroupActivity (request 33), and deletes the patient through
 * PatientMessagePresenter. The presenter reports back through the LoadingView callbacks
 * onPatientDeleted, onDeletePatientFailure, showLoading and hideLoading. On every close path, the
 * possibly changed patient is returned with RESULT_OK, or with RESULT_CANCELED once the patient
 * has been deleted.
 */
package com.cysaria.health.doctor.ui.activity.patient;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.entity.user.HomePatient;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.widget.dialog.LoadingDialog;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.presenter.patient.PatientMessagePresenter;
import com.cysaria.health.doctor.view.patient.LoadingView;
import com.cysaria.health.doctor.entity.HomePatientGroup;

import java.util.List;

public class HomePatientSettingsActivity extends BaseActivity implements View.OnClickListener, LoadingView
{
    // 患者信息
    private HomePatient patient;

    // 患者分组列表
    private List<HomePatientGroup> groups;

    // 群组名称
    private TextView groupNameView;

    private HomePatientGroup selectedGroup;

    // 加载框
    private LoadingDialog loadingDialog;

    // 是否已经删除患者
    private boolean deleted;

    @Override
    protected BasePresenter createPresenter()
    {
        // onClick casts the presenter field to PatientMessagePresenter, so this factory must keep
        // returning that type.
        return applyStatusBar();
    }

    protected PatientMessagePresenter applyStatusBar()
    {
        return new PatientMessagePresenter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case 33:
                if (RESULT_OK == resultCode && null != data)
                {
                    // The move screen returns the group the patient was moved to. refreshGroupName
                    // then copies its id onto the patient.
                    selectedGroup = data.getParcelableExtra("HomePatientGroup");
                    refreshGroupName();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_patient_settings);
        initViews();
        if (loadPatient())
        {
            setupGroup();
            bindClickListeners();
        }
    }

    // 初始化视图
    private void initViews()
    {
        groupNameView = (TextView)findViewById(R.id.tv_home_patient_group_name);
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
            // With no group id, the first entry of the chat manager's group list is chosen, so
            // that list must not be empty.
            if (TextUtils.isEmpty(patient.getGroupID()))
            {
                selectedGroup = groups.get(0);
            }
            else
            {
                // There is no break, so the last group with a matching id wins. If none matches,
                // selectedGroup stays null and refreshGroupName shows nothing.
                for (HomePatientGroup group : groups)
                {
                    if (group.getId().equals(patient.getGroupID()))
                    {
                        selectedGroup = group;
                    }
                }
            }
        }
        return null != patient;
    }

    private void setupGroup()
    {
        refreshGroupName();
    }

    private void refreshGroupName()
    {
        if (null != selectedGroup)
        {
            String id = selectedGroup.getId();
            // Any id other than "-1" is copied to the patient, including an empty one. An id of
            // exactly "-1" clears the patient's group to null.
            if (TextUtils.isEmpty(id) || !id.equals("-1"))
            {
                // This changes the patient object itself, which applyResult later sends back to
                // the caller.
                patient.setGroupID(id);
            }
            else
            {
                patient.setGroupID(null);
            }

            groupNameView.setText(selectedGroup.getName());
        }
    }

    // 绑定各种点击事件
    private void bindClickListeners()
    {
        findViewById(R.id.item_move_group).setOnClickListener(this);
        findViewById(R.id.btn_delete_patient).setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.item_move_group:
                startActivityForResult(new Intent(this, MoveHomePatientGroupActivity.class).
                        putExtra("HomePatient", patient), 33);
                break;
            case R.id.btn_delete_patient:
                ((PatientMessagePresenter)presenter).deletePatientMessages(patient);
                break;
        }
    }

    @Override
    public void onPatientDeleted() {
        ToastUtils.showToast(this, getString(R.string.delete_home_patient_success));
        // Other screens listening for "doctor_update_home_patient" are told to reload. The move
        // screen sends the same action.
        getLocalBroadcastManager().sendBroadcast(new Intent("doctor_update_home_patient"));
        // deleted must be set before applyResult, so the caller receives RESULT_CANCELED and
        // closes its detail view.
        deleted = true;
        applyResult();
        finish();
    }

    @Override
    public void onDeletePatientFailure()
    {
        ToastUtils.showToast(this, getString(R.string.delete_home_patient_failure));
    }

    @Override
    public void showLoading()
    {
        if (null == loadingDialog)
        {
            // Unlike the detail screen, this dialog is created with true as its third argument.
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

    @Override
    public void closeActivity() {
        applyResult();
        super.closeActivity();
    }

    @Override
    public void onBackPressed() {
        applyResult();
        super.onBackPressed();
    }

    private void applyResult()
    {
        // The patient is attached in both cases, including after deletion.
        Intent intent = new Intent();
        intent.putExtra("HomePatient", patient);
        if (deleted)
        {
            setResult(RESULT_CANCELED, intent);
        }
        else
        {
            setResult(RESULT_OK, intent);
        }
    }

}
