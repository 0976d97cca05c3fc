/*
 * Shows one patient's profile to a doctor, with a tabbed pager of uploads, medical records and
 * consultations, and one button that either removes the patient or opens the save screen. onCreate
 * reads the Patient parcel from the intent and asks the chat manager whether it holds the
 * patient's account. It then waits for the chat manager to load the chat id before it builds
 * fragments, fills views and attaches listeners, so none of those steps run until that callback
 * succeeds. The isBoundAccount flag, set once, decides both the button label and what a click
 * does. Removal results come back through the RefreshableView callbacks.
 */
package com.cysaria.health.doctor.ui.activity.patient;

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
import com.cysaria.health.common.entity.user.Patient;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.ui.activities.ShowBigImageActivity;
import com.cysaria.health.common.utils.DateUtils;
import com.cysaria.health.common.utils.ImageLoader;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.widget.dialog.LoadingDialog;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.adapter.PatientMedicalRecordPagerAdapter;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.presenter.patient.PatientDeletePresenter;
import com.cysaria.health.doctor.view.patient.RefreshableView;
import com.cysaria.health.doctor.ui.fragment.PatientConsultationListFragment;
import com.cysaria.health.doctor.ui.fragment.PatientMedicalRecordListFragment;
import com.cysaria.health.doctor.ui.fragment.PatientUploadInfoListFragment;

public class PatientInfoDetailActivity extends BaseActivity implements RefreshableView {


    private TextView nameView;
    private TextView genderView;
    private TextView ageView;
    private TextView deleteButton;
    private ImageView avatarView;

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    /**
     * pager adapter title
     */
    private String[] tabTitles = new String[]{"上传", "病历", "咨询"};
    /**
     * Filled only in initFragments, after the chat id loads. Its order (upload, record,
     * consultation) must match tabTitles, because the pager adapter receives both arrays side by
     * side and pairs them by index.
     */
    private Fragment[] fragments;
    /**
     * The patient to show in the fragment
     */
    private Patient patient;
    /**
     * Judge the patient is bound
     */
    private boolean isBoundAccount;


    /**
     * Created on the first showLoadingIndicator call and reused after that; onDestroy dismisses it
     * if it is still showing.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected BasePresenter createPresenter() {
        return createPatientPresenter();
    }

    /**
     * Protected factory behind createPresenter; the click handler casts the presenter to
     * PatientDeletePresenter, so an override must still return that type.
     */
    protected PatientDeletePresenter createPatientPresenter() {
        return new PatientDeletePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_info_detail);

        initViews();
        // When no patient was passed, loadPatientFromIntent has already called finish and nothing
        // else is set up.
        if (loadPatientFromIntent()) {
            showLoadingIndicator();
            // Fragments, views and listeners all need the loaded chat id, so they are created only
            // in the success callback; until then the loading dialog is up and the delete button
            // has no listener.
            App.getInstance().getChatManager()
                    .loadChatId(patient, new VoidObserver() {
                        @Override
                        public void onVoidNext() {
                            super.onVoidNext();
                            hideLoadingIndicator();
                            initFragments();
                            refreshViews();
                            setupListeners();
                        }

                        @Override
                        public void onVoidError(Throwable e) {
                            super.onVoidError(e);
                            hideLoadingIndicator();
                            ToastUtils.showToast(
                                    PatientInfoDetailActivity.this,
                                    "获取患者信息失败,请稍后重试"
                            );
                            // Without the chat id the pager is never built, so the screen closes
                            // through back navigation after the toast.
                            onBackPressed();
                        }
                    });
        }
    }


    private void initViews() {
        avatarView = (ImageView) findViewById(R.id.img_avatar);
        nameView = (TextView) findViewById(R.id.tv_name);
        genderView = (TextView) findViewById(R.id.tv_gender);
        ageView = (TextView) findViewById(R.id.tv_age);
        deleteButton = (TextView) findViewById(R.id.btn_delete_patient);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.layout_tab);
    }

    /**
     * Returns whether a patient parcel was found. The bound flag records whether the chat manager
     * holds this patient's account id; bindPatientInfo uses it to pick the button label and
     * setupListeners uses it to pick the click action.
     */
    private boolean loadPatientFromIntent() {
        patient = getIntent().getParcelableExtra("patient");
        if (patient == null) {
            finish();
        } else {
            this.isBoundAccount = App.getInstance().getChatManager()
                    .containsPatient(patient.getAccountID());
        }
        return patient != null;
    }

    private void initFragments() {
        // One Bundle is shared as the arguments of all three fragments; each gets the whole
        // patient and also its id under "patientID".
        Bundle bundle = new Bundle();
        bundle.putParcelable("patient", patient);
        bundle.putString("patientID", patient.getId());

        PatientUploadInfoListFragment uploadInfoFragment =
                new PatientUploadInfoListFragment();
        uploadInfoFragment.setArguments(bundle);

        PatientMedicalRecordListFragment medicalRecordFragment =
                new PatientMedicalRecordListFragment();
        medicalRecordFragment.setArguments(bundle);

        PatientConsultationListFragment consultationFragment =
                new PatientConsultationListFragment();
        consultationFragment.setArguments(bundle);

        fragments = new Fragment[]{
                uploadInfoFragment,
                medicalRecordFragment,
                consultationFragment
        };

    }

    private void refreshViews() {
        bindPatientInfo();
        setupViewPager();
    }

    private void bindPatientInfo() {
        nameView.setText(patient.getName());
        // A true gender value maps to the male label and false to the female label.
        String genderText = patient.getGender() ?
                getString(R.string.gender_man) :
                getString(R.string.gender_woman);
        genderView.setText(genderText);

        // The age text is derived from the birthday by DateUtils, not stored on the patient.
        String ageText = DateUtils.getAge(patient.getBirthday());
        ageView.setText(ageText);

        /**
         * set patient avatar
         */
        String url = patient.getAvatar();
        // A null or empty avatar URL sets the default drawable directly; otherwise the loader uses
        // that same drawable as both the placeholder and the error image.
        if (TextUtils.isEmpty(url)) {
            avatarView.setImageDrawable(ContextCompat.getDrawable(
                    this,
                    R.drawable.icon_patient_default_avatar));
        } else {
            ImageLoader.getInstance().displayRange(
                    this,
                    avatarView,
                    url,
                    R.drawable.icon_patient_default_avatar,
                    R.drawable.icon_patient_default_avatar);
        }

        /**
         * judge the patient is bound
         */
        if (isBoundAccount) {
            /**
             * a patient whose id differs from its account id belongs to another account
             */
            if (!patient.getId().equals(patient.getAccountID())) {
                /**
                 * show account
                 */
                if (!TextUtils.isEmpty(patient.getAccountName())) {
                    // The toast names the owning account, so it is shown only when that name is
                    // non-empty.
                    ToastUtils.showToast(
                            PatientInfoDetailActivity.this,
                            "该就诊人为 " +
                                    patient.getAccountName() +
                                    " 用户下亲友圈用户"
                    );
                }
            }
        } else {
            // An unbound patient turns the delete button into a save button; the click handler
            // checks the same flag and opens SavePatientActivity instead of deleting.
            deleteButton.setText(getString(R.string.save_patient));
        }
    }

    private void setupViewPager() {
        PatientMedicalRecordPagerAdapter pagerAdapter =
                new PatientMedicalRecordPagerAdapter(
                        getSupportFragmentManager(),
                        tabTitles,
                        fragments);
        viewPager.setAdapter(pagerAdapter);

        // Converts 4 dp to pixels for this screen's density; for example, a density of 2.0 gives 8
        // px, and the int cast drops any fraction.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, this.getResources()
                .getDisplayMetrics());
        viewPager.setPageMargin(margin);

        // The tab strip takes its titles from the pager's adapter, so the adapter is set before
        // the strip is bound.
        tabStrip.setViewPager(viewPager);

        // keep all three pages cached instead of only the adjacent ones
        viewPager.setOffscreenPageLimit(3);
    }

    /**
     * Runs only after the chat id has loaded, so the button and avatar do nothing before then.
     */
    private void setupListeners() {
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a bound patient the presenter submits the removal, and the outcome arrives
                // through onPatientDeleted or onDeletePatientFailure.
                if (isBoundAccount) {
                    //delete patient
                    ((PatientDeletePresenter) presenter).submitPatient(patient);
                } else {
                    /**
                     * a patient whose id differs from its account id belongs to another account
                     */
                    if (!patient.getId().equals(patient.getAccountID())) {
                        ToastUtils.showToast(
                                PatientInfoDetailActivity.this,
                                "该就诊人为此帐号的亲友圈用户"
                        );
                    }
                    // SavePatientActivity gets the account id, not the patient id, under the
                    // "patient" key and reads it back as a string.
                    startActivity(
                            new Intent(
                                    PatientInfoDetailActivity.this,
                                    SavePatientActivity.class
                            ).putExtra(
                                    "patient",
                                    patient.getAccountID()
                            )
                    );
                }
            }
        });

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw avatar string is passed as the image path, including when it is empty.
                startActivity(
                        new Intent(
                                PatientInfoDetailActivity.this,
                                ShowBigImageActivity.class
                        ).putExtra(
                                "ImagePath",
                                patient.getAvatar()
                        )
                );
            }
        });
        // All three callbacks are empty, so page changes cause no extra work on this screen.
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

    /**
     * Reports a completed removal. It toasts, relabels the button, sends
     * "doctor_update_patient_list" through the local broadcast manager for any receiver of that
     * action, and closes the screen.
     */
    @Override
    public void onPatientDeleted() {
        ToastUtils.showToast(
                this,
                getString(R.string.delete_patient_success)
        );
        deleteButton.setText(getString(R.string.save_patient));
        getLocalBroadcastManager().sendBroadcast(new Intent("doctor_update_patient_list"));
        finish();
    }

    /**
     * Reports a failed removal and leaves the screen open.
     */
    @Override
    public void onDeletePatientFailure() {
        ToastUtils.showToast(
                this,
                getString(R.string.delete_patient_failure)
        );
    }

    /**
     * Passes the value straight to clickability: true makes the button respond to taps, false
     * ignores them.
     */
    @Override
    public void setDeleteEnabled(boolean refreshing) {
        deleteButton.setClickable(refreshing);
    }

    @Override
    public void showLoadingIndicator() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(
                    this,
                    getString(R.string.loading),
                    false);
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoadingIndicator() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed only if it is still showing, and the field is cleared so no
        // later call reuses it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

}
