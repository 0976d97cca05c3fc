/*
 * Shows one prescription picture passed in through the intent. It reads a MedicationGuide
 * parcelable stored under "MedicationGuide" and joins AttachmentUtils' upload base URL with the
 * guide's picture path. ImageLoader then draws the result into the single ImageView. If the extra
 * is missing or the path is empty, the activity finishes at once and nothing is shown.
 */
package com.cysaria.health.drug.drug160.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.AttachmentUtils;
import com.cysaria.health.common.utils.ImageLoader;
import com.cysaria.health.drug.R;
import com.cysaria.health.drug.common.entity.MedicationGuide;

/**
 * 浏览处方单图片
 */
public class LookOverPrescriptionPictureActivity extends BaseActivity {

    private ImageView pictureView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_over_prescription_picture);
        initViews();
        loadPrescriptionPicture();
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is needed because the screen only displays an image taken from the intent.
        return null;
    }

    private void initViews() {
        pictureView = (ImageView) findViewById(R.id.img_pic);
    }

    private void loadPrescriptionPicture() {
        MedicationGuide medicationGuide = getIntent().getParcelableExtra("MedicationGuide");
        if (medicationGuide != null) {
            String pictureUrl = medicationGuide.getPrescriptionPicture();
            if (!TextUtils.isEmpty(pictureUrl)) {
                // The picture value is appended to the upload base URL as it stands, with no
                // separator added, so the two parts must already fit together.
                ImageLoader.getInstance().display(this, this.pictureView,
                        AttachmentUtils.getImageUploadUrl() + pictureUrl);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }
}
