/*
 * Shows the doctor held by App: phone, email, introduction, base info and audit state.
 * loadUserInfo reads these on create and again whenever a local "doctor_update_user_info"
 * broadcast arrives. Email and introduction are edited in EditInfoActivity, and the returned text
 * goes to DoctorAuditPresenter, whose callbacks re-read the saved values from App.
 * updateAuditStatus sets up the audit row and, while the audit has not passed, asks the presenter
 * for a fresh audit that comes back through showAudit. If that fresh audit passed, leaving the
 * screen sets RESULT_OK.
 */
package com.cysaria.health.doctor.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysaria.health.common.entity.user.Doctor;
import com.cysaria.health.common.entity.user.DoctorAudit;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.widget.dialog.LoadingDialog;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.presenter2.DoctorAuditPresenter;
import com.cysaria.health.doctor.view.DoctorAuditView;
import com.cysaria.health.doctor.widget.BaseUserInfoView;

/**
 * 医生详情
 */
public class UpdateUserInfoActivity extends BaseActivity<DoctorAuditPresenter> implements View.OnClickListener, DoctorAuditView {

    private View layoutVerifyResult;
    private TextView tvVerifyResult;
    private ImageView ivVerifyResultNext;
    private TextView tvPhone;
    private BaseUserInfoView baseUserInfoView;
    private View layoutEmail;
    private View layoutIntroduce;
    private TextView tvEmail;
    private TextView tvIntroduce;
    private LoadingDialog loadingDialog;
    private Doctor doctor;
    /**
     * Set only in showAudit, from an audit the presenter loaded; the audit read from App in
     * loadUserInfo never changes it. setResultIfPassed sets RESULT_OK only when this flag is true.
     */
    private boolean isPassed;

    //接收个人信息推送后更新UI
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("doctor_update_user_info")) {  //更新用户信息
                loadUserInfo();
            }
        }
    };

    @Override
    protected DoctorAuditPresenter createPresenter() {
        return new DoctorAuditPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);

        // initViews must run before loadUserInfo fills the views. The receiver is registered last,
        // so a broadcast can only arrive after the views are ready.
        initViews();
        loadUserInfo();
        bindListeners();
        registerReceiver();

    }

    private void initViews() {
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        layoutVerifyResult = findViewById(R.id.layout_verify_result);
        tvVerifyResult = (TextView) findViewById(R.id.tv_verify_result);
        ivVerifyResultNext = (ImageView) findViewById(R.id.iv_verify_result_next_final);

        baseUserInfoView = (BaseUserInfoView) findViewById(R.id.view_base_user_info);

        layoutIntroduce = findViewById(R.id.layout_introduce);
        layoutEmail = findViewById(R.id.layout_email);
        tvEmail = (TextView) findViewById(R.id.tv_email);
        tvIntroduce = (TextView) findViewById(R.id.tv_introduce);
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("doctor_update_user_info");
        getLocalBroadcastManager().registerReceiver(receiver, filter);
    }

    private void loadUserInfo() {
        App app = App.getInstance();
        // Reads the doctor from App on every call. The phone is set only when it is non-empty, so
        // otherwise the layout text stays; email and description are set even when null or empty.
        doctor = app.getDoctor();
        if (!TextUtils.isEmpty(doctor.getPhone())) {
            tvPhone.setText(doctor.getPhone());
        }
        tvEmail.setText(doctor.getEmail());
        tvIntroduce.setText(doctor.getDescription());
        baseUserInfoView.loadCurrentDoctor(false);
        updateAuditStatus(app.getDoctorAudit(), true);
    }

    /**
     * Branches are checked in this order. beAuditing 1 disables the row and shows the success
     * text. An empty audit id finishes the screen. bePassed 1 disables the row with the success
     * text. Otherwise the row stays clickable with its arrow, showing the failure text when
     * beRefused is 1 and the running text in all other cases. A null audit leaves the views
     * unchanged.
     */
    private void updateAuditStatus(DoctorAudit doctorAudit, boolean isRequestAudit) {
        if (doctorAudit != null) {
            if (doctorAudit.getBeAuditing() == 1) {  //正在审核中
                layoutVerifyResult.setEnabled(false);
                ivVerifyResultNext.setVisibility(View.GONE);
                tvVerifyResult.setText(getString(R.string.audit_success));  //审核通过
            } else if (TextUtils.isEmpty(doctorAudit.getId())) { //医生身份信息id为空的情况下
                finish();
            } else if (doctorAudit.getBePassed() == 1) {
                layoutVerifyResult.setEnabled(false);
                ivVerifyResultNext.setVisibility(View.GONE);
                tvVerifyResult.setText(getString(R.string.audit_success));
            } else {
                if (doctorAudit.getBeRefused() == 1) { //审核失败
                    // isRequestAudit is true only when the call comes from loadUserInfo. showAudit
                    // passes false, so a refused or pending audit returned by the presenter does
                    // not start another loadDoctorAudit.
                    if (isRequestAudit) {
                        presenter.loadDoctorAudit(doctor.getId());
                    }
                    layoutVerifyResult.setEnabled(true);
                    ivVerifyResultNext.setVisibility(View.VISIBLE);
                    tvVerifyResult.setText(getString(R.string.audit_failure));
                } else {
                    if (isRequestAudit) {
                        presenter.loadDoctorAudit(doctor.getId());
                    }
                    layoutVerifyResult.setEnabled(true);
                    ivVerifyResultNext.setVisibility(View.VISIBLE);
                    tvVerifyResult.setText(getString(R.string.audit_running));  //审核中
                }
            }
        }
    }

    private void bindListeners() {
        // 审核结果(审核中，审核失败，审核通过)
        layoutVerifyResult.setOnClickListener(new View.OnClickListener() {
            // A disabled view does not deliver clicks, so this opens only in the refused and
            // pending states that updateAuditStatus leaves enabled.
            @Override
            public void onClick(View view) {
                startActivity(new Intent(UpdateUserInfoActivity.this, VerifyDoctorInfoResultActivity.class));
            }
        });

        //个人简介
        layoutIntroduce.setOnClickListener(this);
        //个人邮件
        layoutEmail.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both rows open EditInfoActivity with the current value under "content". editType 1 with
        // request code 10 edits the email, and editType 2 with code 11 edits the introduction;
        // these codes match the cases in onActivityResult.
        switch (view.getId()) {
            //个人简介
            case R.id.layout_introduce:
                startActivityForResult(new Intent(this, EditInfoActivity.class)
                        .putExtra("title", getString(R.string.introduce))
                        .putExtra("content", doctor.getDescription())
                        .putExtra("editType", 2), 11);
                break;

            //个人邮件
            case R.id.layout_email:
                startActivityForResult(new Intent(this, EditInfoActivity.class)
                        .putExtra("title", getString(R.string.email))
                        .putExtra("content", doctor.getEmail())
                        .putExtra("editType", 1), 10);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled edits and results without data are ignored.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 10:   //邮件
                    String email = data.getStringExtra("content");
                    // The email goes through presenter.submitAudit and the introduction through
                    // presenter.cancelAudit. showSavedEmail and showSavedIntroduction then re-read the values
                    // from App.
                    presenter.submitAudit(email);
                    break;

                case 11:     //个人简介
                    String desc = data.getStringExtra("content");
                    presenter.cancelAudit(desc);
                    break;
            }
        }
    }

    @Override
    public void showAudit(DoctorAudit audit) {
        // A passed audit from the presenter is remembered for the result, then the views are
        // refreshed without requesting the audit again.
        isPassed = audit.getBePassed() == 1;
        updateAuditStatus(audit, false);
    }

    @Override
    public void showSavedEmail() { //邮件显示
        // Reads the value back from App rather than from the edited text, so it shows what the
        // presenter stored.
        tvEmail.setText(App.getInstance().getDoctor().getEmail());
    }

    @Override
    public void showSavedIntroduction() {  //个人简介
        tvIntroduce.setText(App.getInstance().getDoctor().getDescription());
    }

    @Override
    public void showUpdateFailure() {
        ToastUtils.showToast(this, getString(R.string.update_failure));
    }


    @Override
    public void showProgress() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, getString(R.string.loading), true);
        }
        loadingDialog.show();
    }

    @Override
    public void hideProgress() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void setResultIfPassed() {
        // 个人资料审核已通过时设置返回结果
        if (isPassed) {
            setResult(RESULT_OK);
        }
    }

    @Override
    public void closeActivity() {
        // Both ways of leaving call setResultIfPassed first, so the calling screen can learn that
        // the audit passed.
        setResultIfPassed();
        super.closeActivity();
    }

    @Override
    public void onBackPressed() {
        setResultIfPassed();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver added by registerReceiver during onCreate.
        if (receiver != null) {
            getLocalBroadcastManager().unregisterReceiver(receiver);
        }
    }
}
