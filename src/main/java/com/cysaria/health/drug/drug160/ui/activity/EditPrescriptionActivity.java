/*
 * Shows a prescription preview built from four intent extras: an image path, a MedicationGuide,
 * the patient User and an ExpiryDate. onCreate finishes early when any extra is missing, so
 * initData and the save listener only run with all four set. Tapping the title bar's right button
 * passes the scroll container and the data to MedicationGuidePresenter.loadGuide. The presenter
 * replies with onGuideCreated, which returns a keyword to the caller, or with
 * showCreateGuideError, and it drives the loading dialog through showLoading and hideLoading.
 */
package com.cysaria.health.drug.drug160.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysaria.health.common.CommonApplication;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.entity.user.User;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.date.DateFormatter;
import com.cysaria.health.common.utils.DateUtils;
import com.cysaria.health.common.utils.ImageLoader;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.widget.bar.NormalTitleBar;
import com.cysaria.health.common.widget.dialog.LoadingDialog;
import com.cysaria.health.drug.R;
import com.cysaria.health.drug.common.entity.MedicationGuide;
import com.cysaria.health.drug.drug160.presenter.MedicationGuidePresenter;
import com.cysaria.health.drug.drug160.view.KeywordView;
import com.cysaria.health.drug.drug160.adapter.PrescriptionMedicationListAdapter;
import com.cysaria.health.drug.drug160.entity.drug.ExpiryDate;

import java.util.Date;

/**
 * 处方编辑界面
 */

public class EditPrescriptionActivity extends BaseActivity implements KeywordView {

    /**
     * Builds the presenter that createPresenter gives to the base class; the cast in the save
     * listener depends on this type.
     */
    protected MedicationGuidePresenter applyStatusBar() {
        return new MedicationGuidePresenter();
    }

    @Override
    protected BasePresenter createPresenter() {
        return applyStatusBar();
    }

    private NormalTitleBar titleBar;
    private TextView createTimeView;
    private TextView expiryDateView;
    private TextView patientNameView;
    private TextView patientGenderView;
    private TextView patientAgeView;
    private TextView doctorNameView;
    private RecyclerView medicationRecyclerView;
    private NestedScrollView container;

    private User user;
    private String filePath;
    private MedicationGuide medicationGuide;
    private ExpiryDate expiryDate;
    private LoadingDialog loadingDialog;

    private ImageView picImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_prescription);
        initViews();
        // finish() does not end onCreate, so this boolean is what keeps initData and the save
        // listener from running with null extras.
        if (initIntentData()) {
            initData();
            setSaveListener();
        }
    }

    private void initViews() {
        titleBar = (NormalTitleBar) findViewById(R.id.titleBar);

        container = (NestedScrollView) findViewById(R.id.layout_container);

        createTimeView = (TextView) findViewById(R.id.tv_create_time);
        expiryDateView = (TextView) findViewById(R.id.tv_expiry_date);
        patientNameView = (TextView) findViewById(R.id.tv_patient_name);
        patientGenderView = (TextView) findViewById(R.id.tv_patient_gender);
        patientAgeView = (TextView) findViewById(R.id.tv_patient_age);
        medicationRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        doctorNameView = (TextView) findViewById(R.id.tv_doctor_name);

        picImage = (ImageView) findViewById(R.id.img_pic);
    }

    private boolean initIntentData() {
        Intent intent = getIntent();
        filePath = intent.getStringExtra("filePath");
        medicationGuide = intent.getParcelableExtra("MedicationGuide");
        user = intent.getParcelableExtra("User");
        expiryDate = intent.getParcelableExtra("ExpiryDate");
        // Any single missing extra closes the screen with no result set.
        if (filePath == null || medicationGuide == null || user == null || expiryDate == null) {
            finish();
            return false;
        }

        return true;
    }

    /**
     * Fills dates, patient details, the medication list and the picture from the extras. The
     * doctor name comes from the application's current user, not from the intent.
     */
    private void initData() {
        fillDates();
        fillPatientInfo();
        initMedicationList();

        loadPicture();
        //加载医生姓名
        doctorNameView.setText(CommonApplication.getInstance().getCurrentUser().getNickName());
    }

    private void loadPicture() {
        // An empty path leaves the image view unset rather than asking the loader for it.
        if (!TextUtils.isEmpty(filePath)) {
            ImageLoader.getInstance().display(this, picImage, filePath);
        }
    }

    private void initMedicationList() {
        PrescriptionMedicationListAdapter adapter = new PrescriptionMedicationListAdapter(this,
                medicationGuide.getMedicationList());

        medicationRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        medicationRecyclerView.setAdapter(adapter);
        medicationRecyclerView.setNestedScrollingEnabled(false);
    }

    private void fillDates() {
        long currentTime = System.currentTimeMillis();
        // The days in expiryDate are added to now in milliseconds, and the long literals keep the
        // product in long arithmetic. For 7 days that is 7 × 86,400,000 = 604,800,000 ms.
        long expiryDateTime = currentTime + expiryDate.getExpiryDate() * 24L * 3600L * 1000L;

        // The creation date shown is the moment the screen opens, not a stored value. Both dates
        // use the yyyy-MM-dd pattern.
        String currentTimeString = DateFormatter.format(new Date(currentTime), "yyyy-MM-dd");
        String expiryDateTimeString = DateFormatter.format(new Date(expiryDateTime), "yyyy-MM-dd");

        createTimeView.setText(currentTimeString);
        expiryDateView.setText(expiryDateTimeString);
    }

    private void fillPatientInfo() {
        if (user != null) {
            patientNameView.setText(user.getNickName());
            // A true gender value is shown as man and false as woman.
            patientGenderView.setText(user.getGender() ? getString(R.string.gender_man)
                    : getString(R.string.gender_woman));

            String ageString = DateUtils.getAge(user.getBirthday());
            patientAgeView.setText(ageString);
        }
    }

    private void setSaveListener() {
        // The save action needs the patient id, the guide, the expiry and the file path, and it
        // passes the container view to the presenter along with them.
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MedicationGuidePresenter) presenter).loadGuide(container, user.getId(), medicationGuide,
                        expiryDate, filePath);
            }
        });
    }

    @Override
    public void onGuideCreated(String keyword) {
        // The keyword from the presenter is returned as a String under the key MedicationGuide,
        // and the screen closes.
        setResult(RESULT_OK, new Intent().putExtra("MedicationGuide", keyword));
        finish();
    }

    @Override
    public void showCreateGuideError() {
        ToastUtils.showToast(this, getString(R.string.create_shared_medication_guide_failure));
    }

    @Override
    public void showLoading() {
        // The dialog is created on first use and reused; it cannot be cancelled by the user.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, getString(R.string.loading), false);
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
