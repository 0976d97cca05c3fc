/*
 * Shows one medical record that arrives in the launching intent under the "emr_instance" key. If
 * that extra is missing or is not an EmrInstanceBO2, a toast is shown, the screen is left, and all
 * view setup is skipped. Otherwise the title shows the patient's name, and four tabs are built,
 * each backed by a fragment that gets the same record in its arguments. The MaterialTabHost and
 * the ViewPager are kept in step both ways: the host listens for page changes, and a tab tap moves
 * the pager. loadData and initListeners are empty.
 */
package com.cysaria.health.doctor.ui.activity.remoteworkstation;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.cysaria.health.common.adapter.FragmentsPagerAdapter;
import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.widget.bar.NormalTitleBar;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.mvp.presenter.diagnosis.MedicalRecordPresenter;
import com.cysaria.health.doctor.ui.fragment.remoteworkstation.OutpatientCasesFragment;
import com.cysaria.health.doctor.ui.fragment.remoteworkstation.OutpatientRecordFragment;
import com.cysaria.health.doctor.ui.fragment.remoteworkstation.PaperyReportFormFragment;
import com.cysaria.health.doctor.ui.fragment.remoteworkstation.SystemReportFormFragment;
import com.cysaria.health.doctor.widget.MaterialTabHost;
import com.cysaria.ksoap.client.diagnosis.entity.EmrInstanceBO2;

import java.io.Serializable;

/**
 * 病历
 */

public class EMRActivity extends BaseActivity<MedicalRecordPresenter> implements BaseView {

    /**
     * Set only after the type check in onCreate passes; applyStatusBar dereferences it, so it runs
     * only on that branch.
     */
    private EmrInstanceBO2 emrInstance;
    private ViewPager viewPager;

    @Override
    protected MedicalRecordPresenter createPresenter() {
        return new MedicalRecordPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emr);
        Serializable serializable = getIntent().getSerializableExtra("emr_instance");
        // A null extra also fails instanceof, so both a missing extra and a wrong type reach the
        // failure branch.
        if(serializable==null||!(serializable instanceof EmrInstanceBO2)){
            ToastUtils.showToast(this, "获取病历详情失败, 请稍后重试");
            // The else branch is skipped here, so emrInstance stays null and no tabs or pages are
            // built.
            onBackPressed();
        }else{
            emrInstance = (EmrInstanceBO2) serializable;
            applyStatusBar();
            initListeners();
            loadData();
        }
    }

    public void applyStatusBar() {
        // 标题栏显示患者姓名
        if(!TextUtils.isEmpty(emrInstance.getHumanRealName())){
            NormalTitleBar titleBar = (NormalTitleBar) findViewById(R.id.titleBar);
            titleBar.setTitle(emrInstance.getHumanRealName());
        }

        // 病历TAB组件
        MaterialTabHost materialTabHost = (MaterialTabHost) findViewById(R.id.tab_host);
        // Sets the tab host's layout type to FullScreenWidth.
        materialTabHost.setType(MaterialTabHost.Type.FullScreenWidth);
        // Tabs map to pages by index, so this order must match the titles and fragments passed to
        // the adapter below, for example tab 2 selects the system report fragment.
        materialTabHost.addTab("门诊病历");
        materialTabHost.addTab("门诊记录");
        materialTabHost.addTab("系统报告单");
        materialTabHost.addTab("纸质报告单");

        // 内容区域
        // 实例化Fragment
        OutpatientCasesFragment outpatientCasesFragment = new OutpatientCasesFragment();
        // Each fragment gets its own Bundle holding the same record under the same "emr_instance"
        // key that onCreate read.
        Bundle outpatientCasesFragmentArgs = new Bundle();
        outpatientCasesFragmentArgs.putSerializable("emr_instance", emrInstance);
        outpatientCasesFragment.setArguments(outpatientCasesFragmentArgs);

        OutpatientRecordFragment outpatientRecordFragment = new OutpatientRecordFragment();
        Bundle outpatientRecordFragmentArgs = new Bundle();
        outpatientRecordFragmentArgs.putSerializable("emr_instance", emrInstance);
        outpatientRecordFragment.setArguments(outpatientRecordFragmentArgs);


        SystemReportFormFragment systemReportFormFragment = new SystemReportFormFragment();
        Bundle systemReportFormFragmentArgs = new Bundle();
        systemReportFormFragmentArgs.putSerializable("emr_instance", emrInstance);
        systemReportFormFragment.setArguments(systemReportFormFragmentArgs);

        PaperyReportFormFragment paperyReportFormFragment = new PaperyReportFormFragment();
        Bundle paperyReportFormFragmentArgs = new Bundle();
        paperyReportFormFragmentArgs.putSerializable("emr_instance", emrInstance);
        paperyReportFormFragment.setArguments(paperyReportFormFragmentArgs);


        // 创建一个Adapter
        FragmentsPagerAdapter fragmentsPagerAdapter = new FragmentsPagerAdapter(getSupportFragmentManager(), new String[]{
                "门诊病历", "门诊记录", "系统报告单", "纸质报告单"}, new Fragment[]{
                outpatientCasesFragment, outpatientRecordFragment,
                systemReportFormFragment, paperyReportFormFragment
        });

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(fragmentsPagerAdapter);
        // Swiping the pager updates the selected tab.
        viewPager.addOnPageChangeListener(materialTabHost);
        materialTabHost.setOnTabChangeListener(new MaterialTabHost.TabChangeListener() {
            @Override
            public void onTabChanged(int position) {
                // Tapping a tab moves the pager to the page at the same index.
                viewPager.setCurrentItem(position);
            }
        });

        // View.setElevation exists only from API 21, so older devices skip it; a value of 0
        // removes the tab host's shadow.
        if (Build.VERSION.SDK_INT >= 21) {
            materialTabHost.setElevation(0);
        }
    }

    public void initListeners() {

    }

    public void loadData(){
    }

    @Override
    public void showLoadingIndicator() {

    }

    @Override
    public void hideLoadingIndicator() {

    }
}
