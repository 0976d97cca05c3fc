/*
 * Shows one patient's records from an associated hospital in three swipeable tabs: electronic
 * record, uploads and report. onCreate reads the patient from the intent and finishes if it is
 * missing. Otherwise it gives all three fragments the same arguments Bundle holding the patient,
 * then binds them to a ViewPager and tab strip. The order of the fragments array must match
 * tabTitles, because FragmentsPagerAdapter receives both arrays side by side. The loading dialog
 * methods let the DataPresenter show progress.
 */
package com.cysaria.health.doctor.ui.activity.associatedhospital;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;

import com.astuetz.pagerslidingtabstrip.PagerSlidingTabStrip;
import com.cysaria.health.common.adapter.FragmentsPagerAdapter;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.widget.dialog.LoadingDialog;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.entity.assoicated.AssociatedHospitalPatient;
import com.cysaria.health.doctor.presenter3.DataPresenter;
import com.cysaria.health.doctor.view.associated.AssociatedBaseView;
import com.cysaria.health.doctor.ui.fragment.AssociatedHospitalPatientElectronicMedicalRecordFragment;
import com.cysaria.health.doctor.ui.fragment.AssociatedHospitalUploadInfoListFragment;
import com.cysaria.health.doctor.ui.fragment.PatientMedicalRecordListFragment;

/**
 * 简述:患者详情,展示病例(电子病历、上传资料、检验报告单)
 * 功能:创建界面,加载数据,并进行UI展示
 */

public class AssociatedHospitalPatientDetailActivity extends BaseActivity implements AssociatedBaseView {

    private LoadingDialog loadingDialog;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    /**
     * 病例类型:电子病历、上传资料、检验报告单
     */
    private String[] tabTitles = {"电子病历", "上传", "报告单"};
    /**
     * Index for index, this array pairs with tabTitles.
     */
    private Fragment[] fragments;

    private AssociatedHospitalPatient patient;

    @Override
    protected BasePresenter createPresenter() {
        return createPatientDetailPresenter();
    }

    protected DataPresenter createPatientDetailPresenter() {
        return new DataPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_associated_hospital_patient_detail);

        applyStatusBar();

        if (readIntentPatient()) {
            createFragments();
            setupTabs();
            setupPageListener();
        }
    }

    /**
     * Only looks up the pager and tab strip. This must run before setupPager, which uses both
     * views.
     */
    private void applyStatusBar() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.layout_tab);
    }

    private boolean readIntentPatient() {
        patient = (AssociatedHospitalPatient) getIntent().getParcelableExtra("AssociatedHospitalPatient");
        if (patient == null) {
            finish();
        }
        // onCreate builds the tabs only when this is true, so a missing patient never reaches the
        // fragments.
        return patient != null;
    }

    private void createFragments() {
        // All three fragments read the patient from this one Bundle under the key
        // AssociatedHospitalPatient.
        Bundle bundle = new Bundle();
        bundle.putParcelable("AssociatedHospitalPatient", patient);

        PatientMedicalRecordListFragment electronicMedicalRecordFragment = new PatientMedicalRecordListFragment();//报告单
        electronicMedicalRecordFragment.setArguments(bundle);

        AssociatedHospitalPatientElectronicMedicalRecordFragment mElectronicMedicalRecordFragment = new AssociatedHospitalPatientElectronicMedicalRecordFragment();
        mElectronicMedicalRecordFragment.setArguments(bundle);

        AssociatedHospitalUploadInfoListFragment uploadInfoListFragment = new AssociatedHospitalUploadInfoListFragment();
        uploadInfoListFragment.setArguments(bundle);

        // The third tab, titled 报告单, gets the PatientMedicalRecordListFragment.
        fragments = new Fragment[]{mElectronicMedicalRecordFragment, uploadInfoListFragment, electronicMedicalRecordFragment};
    }

    private void setupTabs() {
        setupPager();
    }

    private void setupPager() {
        FragmentsPagerAdapter adapter = new FragmentsPagerAdapter(getSupportFragmentManager(), tabTitles, fragments);
        viewPager.setAdapter(adapter);
        // Converts 4dp to pixels for the screen's density. At a density of 2.0 this gives 8 pixels
        // between pages.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        tabStrip.setViewPager(viewPager);
        // With only three pages, a limit of 3 keeps every fragment alive once it has been created,
        // so switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(3);
    }

    private void setupPageListener() {
        // All three callbacks are empty, so page changes trigger no extra work.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void showLoadingIndicator() {
        // The dialog is created on first use and reused on later calls.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, getString(R.string.loading), true);
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoadingIndicator() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

}
