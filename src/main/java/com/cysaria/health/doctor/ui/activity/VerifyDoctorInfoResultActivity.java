/*
 * Shows the result of a doctor's verification audit along with the uploaded certificate images.
 * onCreate binds views, picks a status display from the DoctorAudit cached on the app, then asks a
 * LaboratoryPresenter for the laboratory and the certificates, which come back through
 * showLaboratory and showCertificates. The return-to-update button reopens
 * VerifyDoctorInfoActivity in update mode and finishes this screen.
 */
package com.cysaria.health.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.entity.user.Doctor;
import com.cysaria.health.common.entity.user.DoctorAudit;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.AttachmentUtils;
import com.cysaria.health.common.utils.ImageLoader;
import com.cysaria.health.common.widget.pickerview.laboratory.Laboratory;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.presenter2.LaboratoryPresenter;
import com.cysaria.health.doctor.view.LaboratoryView;
import com.cysaria.ksoap.client.health.entity.UserCertificate;

import java.util.List;

/**
 * 验证结果显示
 */
public class VerifyDoctorInfoResultActivity extends BaseActivity implements LaboratoryView {

    private ImageView firstImage, secondImage;
    private TextView verifyResultText;
    private TextView verifyNotifyText;
    private Button returnToUpdateButton;
    /**
     * Taken from the app singleton in loadAuditStatus. showLaboratory writes the loaded laboratory
     * into this object.
     */
    private Doctor doctor;

    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    protected LaboratoryPresenter buildPresenter() {
        return new LaboratoryPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_doctor_info_result);
        initViews();
        // loadAuditStatus runs before initData because it sets doctor, which showLaboratory later
        // writes to. Its finish call does not stop the rest of onCreate.
        loadAuditStatus();
        initData();
    }


    private void initViews() {
        firstImage = (ImageView) findViewById(R.id.img_first);
        secondImage = (ImageView) findViewById(R.id.img_second);
        verifyResultText = (TextView) findViewById(R.id.tv_verify_result);
        verifyNotifyText = (TextView) findViewById(R.id.tv_verify_notify);
        returnToUpdateButton = (Button) findViewById(R.id.btn_return_to_update);

        returnToUpdateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VerifyDoctorInfoResultActivity.this, VerifyDoctorInfoActivity.class);
                // The flag makes the verify screen load the existing certificates and prefill the
                // form from the doctor.
                intent.putExtra("isUpdate", true);
                startActivity(intent);
                finish();
            }
        });
    }

    private void initData() {
        ((LaboratoryPresenter) presenter).loadLaboratory();
        ((LaboratoryPresenter) presenter).loadCertificates(null);
    }


    private void loadAuditStatus() {
        App app = App.getInstance();
        doctor = app.getDoctor();
        DoctorAudit audit = app.getDoctorAudit();
        // Checks run in this order: beAuditing equal to 1 shows the passed layout; otherwise an
        // empty audit id finishes the screen; otherwise bePassed, then beRefused, then waiting.
        // For example, beAuditing 0 with an id, bePassed 0 and beRefused 1 shows refused.
        if (audit.getBeAuditing() == 1) {
            showAuditPassed(audit);
        } else {
            if (TextUtils.isEmpty(audit.getId())) {
                finish();
            } else {
                if (audit.getBePassed() == 1) {
                    showAuditPassed(audit);
                } else if (audit.getBeRefused() == 1) {
                    showAuditRefused(audit);
                } else {
                    showWaitingVerify();
                }
            }
        }

    }

    private void showAuditPassed(DoctorAudit audit) {
        // Only the passed display hides the update button. The waiting and refused displays leave
        // it as laid out.
        returnToUpdateButton.setVisibility(View.GONE);
        verifyResultText.setText(getString(R.string.audit_success));
        verifyResultText.setTextColor(getResources().getColor(android.R.color.holo_blue_light));
        verifyNotifyText.setText(audit.getNotes());
    }

    private void showWaitingVerify() {
        verifyResultText.setText(getString(R.string.waiting_verify));
        verifyResultText.setTextColor(getResources().getColor(android.R.color.holo_blue_light));
        verifyNotifyText.setText(getString(R.string.waiting_verify_notify));
    }

    private void showAuditRefused(DoctorAudit audit) {
        verifyResultText.setText(getString(R.string.verify_failure));
        verifyResultText.setTextColor(getResources().getColor(android.R.color.holo_red_light));
        verifyNotifyText.setText(audit.getNotes());
    }


    @Override
    public void showLaboratory(Laboratory laboratory) {
        // Writes into the shared doctor object from the app singleton, not into a copy made here.
        doctor.setLaboratory(laboratory);
    }

    @Override
    public void showCertificates(List<UserCertificate> items) {
        String firstImagePath = null;
        String secondImagePath = null;
        // The first URL is the upload base plus the first item's path and is always displayed. The
        // second image view is made visible and loaded only when a second item exists.
        firstImagePath = AttachmentUtils.getImageUploadUrl() + items.get(0).getPath();

        if (items.size() > 1) {
            secondImagePath = AttachmentUtils.getImageUploadUrl() + items.get(1).getPath();
            secondImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().display(this, secondImage, secondImagePath);

        }

        ImageLoader.getInstance().display(this, firstImage, firstImagePath);
    }

    /**
     * Progress callbacks show nothing on this screen.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }
}
