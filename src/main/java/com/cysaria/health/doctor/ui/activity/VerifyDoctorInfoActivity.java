/*
 * Runs a three-step doctor verification flow. Step one collects base user info in
 * BaseUserInfoView, step two collects two certificate images in VerifyDoctorSecondStepView, and
 * step three shows a countdown after a successful submit. The activity serves as the
 * DoctorInfoView of a DoctorInfoPresenter: view callbacks store data in fields and then call
 * presenter methods, and the presenter reads that data back through getDoctorInfo, getDoctor and
 * getCertificates and reports results through the view methods further down. Hospital, laboratory,
 * title, gallery and camera pickers all return through onActivityResult, keyed by request codes
 * 10, 11, 12, 47 and 48. isFirstImage records which image slot the pending pick is for.
 */
package com.cysaria.health.doctor.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.refactor.library.SmoothCheckBox;

import com.umeng.analytics.MobclickAgent;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.entity.District;
import com.cysaria.health.common.entity.DoctorInfo;
import com.cysaria.health.common.entity.Hospital;
import com.cysaria.health.common.entity.user.Doctor;
import com.cysaria.health.common.permission.PermissionRequester;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.AttachmentUtils;
import com.cysaria.health.common.utils.FileUtils;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.widget.bar.NormalTitleBar;
import com.cysaria.health.common.widget.dialog.DialogActionListener;
import com.cysaria.health.common.widget.dialog.DualButtonDialog;
import com.cysaria.health.common.widget.dialog.LoadingDialog;
import com.cysaria.health.common.widget.dialog.NotifyDialog;
import com.cysaria.health.common.widget.pickerview.laboratory.Laboratory;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.auth.DoctorHelper;
import com.cysaria.health.doctor.presenter2.DoctorInfoPresenter;
import com.cysaria.health.doctor.mvp.view.DoctorInfoView;
import com.cysaria.health.doctor.widget.BaseUserInfoView;
import com.cysaria.health.doctor.widget.VerifyDoctorSecondStepView;
import com.cysaria.ksoap.client.health.entity.UserCertificate;
import com.cysaria.telegramgallery.GalleryActivity;
import com.cysaria.telegramgallery.GalleryConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 完善用户资料
 */
public class VerifyDoctorInfoActivity extends BaseActivity implements DoctorInfoView {
    /**
     * Step indicators. initCheckBoxes makes them non-clickable, so only showStep changes their
     * checked state.
     */
    private SmoothCheckBox firstCheckBox, secondCheckBox, thirdCheckBox;
    /**
     * firstTwoStepsView wraps both the base-info panel and the image panel, so hiding it clears
     * steps one and two together for step three.
     */
    private LinearLayout firstTwoStepsView, thirdStepView;
    private TextView countDownText;
    private BaseUserInfoView userInfoView;
    private VerifyDoctorSecondStepView secondStepView;
    /**
     * True only when the intent carries the "isUpdate" extra, as sent by the result screen's
     * return-to-update button. In that case existing certificates are loaded and the form is
     * prefilled from doctor.
     */
    private boolean isUpdate = false;
    private Doctor doctor;
    /**
     * Set by the base-info submit callback and later given the two image paths by the second
     * step's submit. It stays null until step one has been submitted.
     */
    private DoctorInfo doctorInfo;
    /**
     * Last list handed to showCertificates, returned by getCertificates. It is null until
     * certificates arrive.
     */
    private List<UserCertificate> imageList;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to buildPresenter so a subclass can supply its own DoctorInfoPresenter. The
        // casts in the callbacks rely on the result being one.
        return buildPresenter();
    }

    protected DoctorInfoPresenter buildPresenter() {
        return new DoctorInfoPresenter();
    }

    private LoadingDialog loadingDialog;
    private DualButtonDialog imageSourceDialog;
    private NotifyDialog exitDialog;
    /**
     * File the camera writes into. takePhoto sets it, result 48 reads and clears it, and
     * onSaveInstanceState keeps its path across recreation.
     */
    private File photoFile;
    /**
     * True sends the next picked image to the first slot and false to the second. Each image-click
     * callback sets it before opening the source dialog.
     */
    private boolean isFirstImage = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity can be recreated while the camera app is open. Restoring the path lets
        // result 48 still find the captured file.
        if (savedInstanceState != null) {
            String photoPath = savedInstanceState.getString("photoFile");
            if (photoPath != null) {
                photoFile = new File(photoPath);
            }
        }
        setContentView(R.layout.activity_verify_doctor_info);
        // Order matters. Views must be bound before initViews attaches callbacks, and initData
        // must set doctor and isUpdate before initBaseUserInfo reads them.
        bindViews();
        initData();
        initPermissionHelper();
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString("photoFile", photoFile.getAbsolutePath());
        }
    }

    private void bindViews() {
        countDownText = (TextView) findViewById(R.id.tv_count_down);
        firstCheckBox = (SmoothCheckBox) findViewById(R.id.checkbox_first);
        secondCheckBox = (SmoothCheckBox) findViewById(R.id.checkbox_second);
        thirdCheckBox = (SmoothCheckBox) findViewById(R.id.checkbox_third);
        firstTwoStepsView = (LinearLayout) findViewById(R.id.ll_the_first_two_step_view);
        userInfoView = (BaseUserInfoView) findViewById(R.id.view_base_user_info);
        secondStepView = (VerifyDoctorSecondStepView) findViewById(R.id.view_second_step);
        thirdStepView = (LinearLayout) findViewById(R.id.view_third_step);

        NormalTitleBar titleBar = (NormalTitleBar) findViewById(R.id.titleBar);
        // The title bar's left button asks for the same exit confirmation as the back key.
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
    }


    private void initData() {
        // onHospitalClick reads this doctor's hospital name and district to preselect a hospital,
        // and update mode prefills the form from it.
        doctor = App.getInstance().getDoctor();
        isUpdate = getIntent().getBooleanExtra("isUpdate", false);
    }

    private void initViews() {
        initCheckBoxes();
        initBaseUserInfo();
        initSecondStepCallback();
    }

    private void initCheckBoxes() {
        firstCheckBox.setClickable(false);
        secondCheckBox.setClickable(false);
        thirdCheckBox.setClickable(false);
        // Only the first step is marked at start. showStep moves the mark as the user advances or
        // goes back.
        firstCheckBox
                .setChecked(true, true);
    }

    private void initSecondStepCallback() {
        secondStepView.setCallback(new VerifyDoctorSecondStepView.VerifyStepCallback() {
            @Override
            public void onFirstImageClick() {
                isFirstImage = true;
                showImageSourceDialog();
            }

            @Override
            public void onSecondImageClick() {
                isFirstImage = false;
                showImageSourceDialog();
            }

            @Override
            public void onLastStepClick() {
                // Going back only swaps panel visibility, so the second step's view object keeps
                // the images already chosen.
                showStep(1);
            }

            @Override
            public void onSubmit(String firstImgPath, String secondImgPath) {
                // Sends an analytics event, then stores both paths on doctorInfo so getDoctorInfo
                // returns them when the presenter submits.
                MobclickAgent.onEvent(VerifyDoctorInfoActivity.this, "submit_certification_info");
                doctorInfo.setFirstImgPath(firstImgPath);
                doctorInfo.setSecondImgPath(secondImgPath);
                ((DoctorInfoPresenter) presenter).submitDoctorInfo();
            }
        });
    }

    private void initBaseUserInfo() {
        if (isUpdate) {
            ((DoctorInfoPresenter) presenter).loadCertificates(null);
            userInfoView.fillFromDoctor(doctor,true);
        }

        userInfoView.setCallback(new BaseUserInfoView.Callback() {
            @Override
            public void onFieldClick() {
                onCancel();
            }

            @Override
            public void onHospitalClick() {
                Intent intent = new Intent(VerifyDoctorInfoActivity.this, SelectHospitalActivity.class);
                String hospitalName = doctor.getHospitalName();
                District district = doctor.getDistrict();
                // A preselected hospital is passed only when both name and district are known. For
                // example, a name with a null district sends no extra.
                if (!TextUtils.isEmpty(hospitalName) && district != null) {
                    Hospital hospital = new Hospital(hospitalName, district);
                    intent.putExtra("hospital", hospital);
                }
                // Request codes 10, 11 and 12 are matched in onActivityResult to route each
                // picker's result to its field.
                startActivityForResult(intent, 10);
            }

            @Override
            public void onLaboratoryClick() {
                Intent intent = new Intent(VerifyDoctorInfoActivity.this, SelectLaboratoryActivity.class);
                startActivityForResult(intent, 11);
            }

            @Override
            public void onPositionalTitleClick() {
                Intent intent = new Intent(VerifyDoctorInfoActivity.this, SelectPositionalTitleActivity.class);
                startActivityForResult(intent, 12);
            }

            @Override
            public void onSubmit(DoctorInfo info) {
                // The info is stored before moving to step two so that getDoctorInfo returns it
                // when the save call runs.
                doctorInfo = info;
                showStep(2);
                ((DoctorInfoPresenter) presenter).saveDoctorInfo();
            }
        });
    }

    private void showImageSourceDialog() {
        // The dialog and its listener are built once and reused for both image slots.
        // isFirstImage, set before each show, decides which slot gets the result.
        if (imageSourceDialog == null) {
            imageSourceDialog = new DualButtonDialog(this, "本地", "拍照", true);
            imageSourceDialog.setListener(new DualButtonDialog.ButtonListener() {
                @Override
                public void onFirstClick() {
                    // Gallery picking needs read-storage permission, and the picker opens only
                    // from the granted callback.
                    requestPermissions(new PermissionRequester() {
                        @Override
                        public boolean onPermissionsGranted() {
                            pickFromGallery();
                            return false;
                        }
                    }, getString(R.string.no_read_storage_permission), Manifest.permission.READ_EXTERNAL_STORAGE);
                }

                @Override
                public void onSecondClick() {
                    // The camera path needs camera permission plus write-storage permission,
                    // because the photo is written to a file in the photo directory.
                    requestPermissions(new PermissionRequester() {
                                           @Override
                                           public boolean onPermissionsGranted() {
                                               takePhoto();
                                               return false;
                                           }
                                       },
                            getString(R.string.no_camera_permission),
                            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            });
        }
        imageSourceDialog.show();
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoDir = FileUtils.getPhotoDirectory(getApplicationContext());
        // With no photo directory, a toast is shown, the camera is not launched and photoFile is
        // left unchanged.
        if (photoDir == null) {
            ToastUtils.showToast(this, getString(R.string.no_sd_card));
        } else {
            // A millisecond timestamp gives each capture its own file name, such as
            // "<millis>.jpg".
            photoFile = new File(photoDir, System.currentTimeMillis() + ".jpg");
            // The camera writes the full image to this URI, so case 48 reads the file instead of
            // the result intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, DoctorHelper.getFileUri(photoFile));
            startActivityForResult(intent, 48);
        }
    }

    private void pickFromGallery() {
        // Opens the gallery with request code 47, limited to a single JPEG.
        GalleryActivity.openActivity(this, 47,
                new GalleryConfig.Build()
                        .limitPickPhoto(1)
                        .singlePhoto(true)// 只选择一张
                        .hintOfPick("最多选择1张相片")
                        .filterMimeTypes(new String[]{"image/jpeg"})
                        .build());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers change nothing, and photoFile is not cleared on cancel.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10:
                    onCancel();
                    Hospital hospital = data.getParcelableExtra("hospital");
                    if (hospital != null) {
                        userInfoView.setSelectHospital(hospital);
                    }
                    break;

                case 11:
                    Laboratory laboratory = data.getParcelableExtra("laboratory");
                    if (laboratory != null) {
                        userInfoView.setSelectLaboratory(laboratory);
                    }
                    break;

                case 12:
                    String title = data.getStringExtra("positionalTitle");
                    if (!TextUtils.isEmpty(title)) {
                        userInfoView.setSelectPositionalTitle(title);
                    }
                    break;
                case 47:
                    ArrayList<String> photos;
                    String filePath;
                    // The gallery returns paths under "PHOTOS". Only the first is used, since
                    // picking is limited to one.
                    photos = data.getStringArrayListExtra("PHOTOS");
                    if (photos != null && photos.size() > 0) {
                        filePath = photos.get(0);
                        if (isFirstImage) {
                            secondStepView.setFirstImagePath(filePath);
                        } else {
                            secondStepView.setSecondImagePath(filePath);
                        }
                    }
                    break;
                case 48:
                    // A result of OK does not by itself mean the file was written, so the slot is
                    // set only when the file exists.
                    if (photoFile.exists()) {
                        if (isFirstImage) {
                            secondStepView.setFirstImagePath(photoFile.getAbsolutePath());
                        } else {
                            secondStepView.setSecondImagePath(photoFile.getAbsolutePath());
                        }
                    }
                    // Cleared so that neither the next capture nor saved state carries an old
                    // path.
                    photoFile = null;

                    break;
            }
        }
    }

    /**
     * Steps 1 and 2 move the check mark and swap the two panels inside firstTwoSteps. Step 3 hides
     * that container and shows the final panel. Any other number does nothing.
     */
    private void showStep(int step) {
        switch (step) {
            case 1:
                firstCheckBox.setChecked(true, true);
                secondCheckBox.setChecked(false, false);
                userInfoView.setVisibility(View.VISIBLE);
                secondStepView.setVisibility(View.GONE);
                break;
            case 2:
                firstCheckBox.setChecked(false, true);
                secondCheckBox.setChecked(true, true);
                userInfoView.setVisibility(View.GONE);
                secondStepView.setVisibility(View.VISIBLE);
                break;
            case 3:
                firstTwoStepsView.setVisibility(View.GONE);
                thirdStepView.setVisibility(View.VISIBLE);
                break;
        }

    }

    private void showExitDialog() {
        // A new dialog is built on each call.
        exitDialog = new NotifyDialog(this, true, "中途退出验证,本次修改的内容将不会保存,确认退出验证吗?");
        exitDialog.setOnDialogActionListener(new DialogActionListener() {
            @Override
            public void onConfirm() {
                // Calls the superclass back handling directly, because this class's onBackPressed
                // would only open the dialog again.
                VerifyDoctorInfoActivity.super.onBackPressed();
            }
        });
        exitDialog.show();
    }

    @Override
    public DoctorInfo getDoctorInfo() {
        return doctorInfo;
    }

    @Override
    public Doctor getDoctor() {
        return doctor;
    }

    @Override
    public List<UserCertificate> getCertificates() {
        return imageList;
    }

    @Override
    public void setSubmitEnabled(boolean b) {
        secondStepView.setSubmitBtnClickable(b);
    }

    @Override
    public void onSubmitSuccess() {
        // After a successful submit, step three is shown and the presenter's countdown is started.
        // showCountdown writes each value as plain text.
        showStep(3);
        ((DoctorInfoPresenter) presenter).startCountdown();
    }

    @Override
    public void showCountdown(int i) {
        countDownText.setText(String.valueOf(i));
    }

    @Override
    public void closeActivity() {
        finish();
    }

    @Override
    public void onSubmitFailed() {
        ToastUtils.showToast(this, getString(R.string.submit_verify_failure));
    }

    @Override
    public void showCertificates(List<UserCertificate> items) {
        // Stored for getCertificates. Only items 0 and 1 are used, each as the upload base URL
        // plus its stored path. With one item the second path stays null, and with an empty list
        // both are null.
        imageList = items;

        String firstImagePath = null;
        String secondImagePath = null;

        for (int i = 0; i < items.size(); i++) {
            UserCertificate userCertificate = items.get(i);
            if (i == 0) {
                firstImagePath = AttachmentUtils.getImageUploadUrl() + userCertificate.getPath();
            }

            if (i == 1) {
                secondImagePath = AttachmentUtils.getImageUploadUrl() + userCertificate.getPath();
            }
        }

        secondStepView.showImages(firstImagePath, secondImagePath);
    }

    @Override
    public void showLoading() {
        // Created once and reused. hideLoading dismisses it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, getString(R.string.loading), false);
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // The check lets hideLoading run safely before any showLoading has created the dialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showError() {
        ToastUtils.showToast(this, getString(R.string.network_error));
    }

    @Override
    public void onBackPressed() {
        // The back key always asks for confirmation instead of closing at once.
        showExitDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every destroy, whether or not anything was submitted, sends the local
        // "doctor_update_user_info" broadcast to any registered receiver.
        getLocalBroadcastManager().sendBroadcast(new Intent("doctor_update_user_info"));
    }
}
