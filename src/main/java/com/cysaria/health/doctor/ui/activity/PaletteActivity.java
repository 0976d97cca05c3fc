package com.cysaria.health.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.widget.bar.NormalTitleBar;
import com.cysaria.health.common.widget.dialog.LoadingDialog;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.presenter2.MedicationGuidePresenter;
import com.cysaria.health.doctor.view.MedicationGuideView;
import com.cysaria.health.doctor.widget.CustomPaletteView;
import com.cysaria.health.drug.common.entity.MedicationGuide;

/**
 * The doctor signs a prescription medication guide before it is sent. The guide named by the
 * "MedicationGuideID" extra is loaded first; confirming saves the signature and returns the signed
 * guide, in its share form, as the "MedicationGuide" result.
 */
public class PaletteActivity extends BaseActivity implements MedicationGuideView {

    private CustomPaletteView paletteView;
    private TextView guideText;
    private LoadingDialog loadingDialog;
    private MedicationGuide guide;

    @Override
    protected BasePresenter createPresenter() {
        return new MedicationGuidePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_palette);

        paletteView = (CustomPaletteView) findViewById(R.id.palette_view);
        guideText = (TextView) findViewById(R.id.tv_palette_guide);
        NormalTitleBar titleBar = (NormalTitleBar) findViewById(R.id.titleBar);
        titleBar.getRightTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is signed until the guide has loaded.
                if (guide != null) {
                    ((MedicationGuidePresenter) presenter).uploadSignature(paletteView);
                }
            }
        });

        ((MedicationGuidePresenter) presenter).loadMedicationGuide(getIntent().getStringExtra("MedicationGuideID"));
    }

    @Override
    public void showGuide(MedicationGuide guide) {
        this.guide = guide;
        if (guide.getTitle() != null) {
            guideText.setText(guide.getTitle());
        }
    }

    /**
     * The saved signature's path becomes the guide's prescription picture.
     */
    @Override
    public void showMessage(String signaturePath) {
        guide.setPrescriptionPicture(signaturePath);
        setResult(RESULT_OK, new Intent().putExtra("MedicationGuide", guide.transformToShareMedicationGuide()));
        finish();
    }

    /**
     * Saving the signature failed.
     */
    @Override
    public void showLoading() {
        ToastUtils.showToast(this, getString(R.string.we_palette_sign_failed));
    }

    /**
     * Loading the guide failed.
     */
    @Override
    public void playGuideVideo() {
        ToastUtils.showToast(this, getString(R.string.we_palette_load_failed));
    }

    @Override
    public void showProgress() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, getString(R.string.loading), false);
        }
        loadingDialog.show();
    }

    @Override
    public void hideProgress() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
