/*
 * Shows one signed patient's header (avatar, name, gender, age) and three tabs of uploads, records
 * and consultations, taken from the "HomePatient" intent extra. The chat manager must finish
 * loadChatId for that patient before the fragments, header, pager and listeners are built. If that
 * load fails, the screen shows a toast and backs out. The title bar opens
 * HomePatientSettingsActivity under request code 34, and its result either replaces the patient or
 * closes this screen. featureRequested decides whether this screen reports RESULT_OK to its own
 * caller.
 */
package com.cysaria.health.doctor.ui.activity.patient;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.astuetz.pagerslidingtabstrip.PagerSlidingTabStrip;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.entity.user.HomePatient;
import com.cysaria.health.common.permission.PermissionRequester;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.ui.activities.ShowBigImageActivity;
import com.cysaria.health.common.utils.DateUtils;
import com.cysaria.health.common.utils.ImageLoader;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.widget.bar.NormalTitleBar;
import com.cysaria.health.common.widget.dialog.LoadingDialog;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.adapter.PatientMedicalRecordPagerAdapter;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.ui.fragment.PatientConsultationListFragment;
import com.cysaria.health.doctor.ui.fragment.PatientMedicalRecordListFragment;
import com.cysaria.health.doctor.ui.fragment.PatientUploadInfoListFragment;

public class HomePatientInfoDetailActivity extends BaseActivity
{
    // 标题
    private String[] tabTitles = {"上传", "病历", "咨询"};
    // 子fragment
    private Fragment[] fragments;

    // 用户头像
    private ImageView avatarView;
    // 姓名
    private TextView nameView;
    // 性别
    private TextView genderView;
    // 年龄
    private TextView ageView;
    // 聊天按钮
    private TextView talkButton;
    // 上传病历和咨询列表
    private ViewPager viewPager;
    // 标签栏
    private PagerSlidingTabStrip tabStrip;

    // 会员数据
    private HomePatient patient;

    // 加载提醒框
    private LoadingDialog loadingDialog;

    // 是否请求了功能
    private boolean featureRequested;

    @Override
    protected BasePresenter createPresenter()
    {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 34, the settings screen opened from the title bar, is handled here.
        switch (requestCode)
        {
            case 34:
                if (resultCode == RESULT_OK && null != data)
                {
                    // Only the patient field is replaced with the copy that the settings screen
                    // returns.
                    patient = data.getParcelableExtra("HomePatient");
                }
                else if (resultCode == RESULT_CANCELED)
                {
                    // HomePatientSettingsActivity returns RESULT_CANCELED only after it deletes
                    // the patient, so this screen closes as well.
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_patient_info_detail);
        initViews();
        initPermissionHelper();
        // On a missing extra, loadPatientFromIntent has already called finish, so nothing else is
        // set up.
        if (loadPatientFromIntent())
        {
            showLoading();
            // Everything that reads patient data is built only in onVoidNext. Until the chat id
            // has loaded, the header stays empty and no buttons respond.
            App.getInstance().getChatManager().loadChatId(patient, new VoidObserver() {
                @Override
                public void onVoidNext() {
                    super.onVoidNext();
                    hideLoading();
                    initFragments();
                    applyStatusBar();
                    bindListeners();
                }

                @Override
                public void onVoidError(Throwable t) {
                    super.onVoidError(t);
                    hideLoading();
                    ToastUtils.showToast(HomePatientInfoDetailActivity.this, "获取患者信息失败,请稍后重试");
                    // onBackPressed runs applyResult first, and featureRequested is still false
                    // here, so the caller gets no result.
                    onBackPressed();
                }
            });
        }
    }

    // 初始化所有View
    private void initViews()
    {
        avatarView = (ImageView) findViewById(R.id.img_avatar);
        nameView = (TextView) findViewById(R.id.tv_name);
        genderView = (TextView) findViewById(R.id.tv_gender);
        ageView = (TextView) findViewById(R.id.tv_age);
        talkButton = (TextView) findViewById(R.id.btn_talk);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.layout_tab);
    }

    // 从Intent中加载用户信息
    private boolean loadPatientFromIntent()
    {
        patient = getIntent().getParcelableExtra("HomePatient");
        if (null == patient)
        {
            finish();
        }
        return null != patient;
    }

    // 初始化fragment
    private void initFragments()
    {
        // One Bundle is shared by all three fragments. It carries the whole patient and also its
        // id as a plain string.
        Bundle args= new Bundle();
        args.putParcelable("HomePatient", patient);
        args.putString("patientID", patient.getId());

        Fragment fragment0 = new PatientUploadInfoListFragment();
        fragment0.setArguments(args);

        Fragment fragment1 = new PatientMedicalRecordListFragment();
        fragment1.setArguments(args);

        Fragment fragment2 = new PatientConsultationListFragment();
        fragment2.setArguments(args);

        // The array order must match tabTitles: upload, medical record, consultation.
        fragments = new Fragment[] { fragment0, fragment1, fragment2 };
    }

    // 绑定数据到View
    private void applyStatusBar()
    {
        // The header is filled before the pager is attached. Both steps read the patient that was
        // loaded before chat setup.
        fillPatientInfo();
        setupViewPager();
    }

    // 向头部患者信息填充数据
    private void fillPatientInfo()
    {
        nameView.setText(patient.getName());
        // A true gender shows the man string and a false one shows the woman string.
        genderView.setText(patient.getGender() ?
                getString(R.string.gender_man) : getString(R.string.gender_woman));
        // The string from DateUtils.getAge is shown as is. No unit is added here.
        String time = DateUtils.getAge(patient.getBirthday());
        ageView.setText(time);
        String avatar = patient.getAvatar();
        // An empty or null avatar skips the image loader. The default avatar is also passed for
        // both drawable arguments of displayRange.
        if (TextUtils.isEmpty(avatar))
        {
            avatarView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_patient_default_avatar));
        }
        else
        {
            ImageLoader.getInstance().displayRange(this, avatarView, avatar,
                    R.drawable.icon_patient_default_avatar, R.drawable.icon_patient_default_avatar);
        }
    }

    // 填充viewPager
    private void setupViewPager()
    {
        // The adapter pairs tabTitles and fragments by index, so both need the same length
        // (three).
        PatientMedicalRecordPagerAdapter pagerAdapter =
                new PatientMedicalRecordPagerAdapter(getSupportFragmentManager(), tabTitles, fragments);
        viewPager.setAdapter(pagerAdapter);
        // 4 dp is converted to pixels for the current screen and then truncated. At density 2.0
        // this gives 8 px, and at 1.5 it gives 6 px.
        int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        tabStrip.setViewPager(viewPager);
        // A limit of 3 with only three pages keeps every created tab fragment alive while swiping.
        viewPager.setOffscreenPageLimit(3);
    }

    // 绑定按钮事件
    private void   bindListeners()
    {
        // 按钮点击
        NormalTitleBar titleBar = (NormalTitleBar) findViewById(R.id.titleBar);

        titleBar.setRightLayoutClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Request code 34 is the one onActivityResult checks. The current patient is
                // passed so the settings screen can edit its group.
                startActivityForResult(new Intent(HomePatientInfoDetailActivity.this,
                        HomePatientSettingsActivity.class).putExtra("HomePatient", patient), 34);
            }
        });

        // 聊天按钮点击
        talkButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 申请聊天所需权限
                requestPermissions(new PermissionRequester() {
                    @Override
                    public boolean onPermissionsGranted()
                    {
                        showUnfinishedToast();
                        return false;
                    }
                }, "没有权限,聊天功能需要储存空间,相机,录音等权限",
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.RECORD_AUDIO);
            }
        });

        avatarView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The avatar path is passed as it is, even when it is empty.
                startActivity(new Intent(HomePatientInfoDetailActivity.this,
                        ShowBigImageActivity.class).putExtra("ImagePath", patient.getAvatar()));
            }
        });

        // All three callbacks are empty, so page changes have no effect beyond the strip's own
        // handling.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int i, float v, int i1)
            {
            }

            @Override
            public void onPageSelected(int i)
            {
            }

            @Override
            public void onPageScrollStateChanged(int i)
            {
            }
        });
    }

    // 显示加载中
    private void showLoading()
    {
        // The dialog is created on first use and reused afterwards.
        if (null == loadingDialog)
        {
            loadingDialog = new LoadingDialog(this, "加载患者信息中...", false);
        }
        loadingDialog.show();
    }

    // 显示加载完成
    private void hideLoading()
    {
        if (null != loadingDialog)
        {
            loadingDialog.dismiss();
        }
    }

    // 显示未完成提醒
    private void showUnfinishedToast()
    {
        // This flag is what later makes applyResult report RESULT_OK to the caller.
        featureRequested = true;
        ToastUtils.showMessage("功能完善中, 敬请期待");
    }

    // 关闭activity
    @Override
    public void closeActivity() {
        // The result is set before super closes the activity, so it reaches the caller.
        applyResult();
        super.closeActivity();
    }

    @Override
    public void onBackPressed() {
        // As in closeActivity, the result must be set before super.onBackPressed finishes the
        // activity.
        applyResult();
        super.onBackPressed();
    }

    private void applyResult()
    {
        // When the flag is false, no result is set, and Android delivers RESULT_CANCELED by
        // default.
        if (featureRequested)
        {
            setResult(RESULT_OK);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The dialog is dropped only if it is still showing. An already hidden dialog keeps its
        // reference.
        if (null != loadingDialog && loadingDialog.isShowing())
        {
            loadingDialog.dismiss();
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

}
