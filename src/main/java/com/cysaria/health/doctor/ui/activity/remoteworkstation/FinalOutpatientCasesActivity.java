/*
 * Shows one finished outpatient record read-only. Patient identity comes from the EmrInstanceBO2
 * passed in the intent, clinical text comes from the InstanceContent the presenter loads, and the
 * prescription is loaded afterwards. onCreate takes the record, binds the views and asks
 * InstanceContentPresenter for the content. showInstanceContent fills the fields, stores the
 * content and only then requests the prescription, because showPrescription reads that stored
 * content to fall back to the free-text recipe. The QMUIEmptyView covers loading and error for the
 * whole record, while the prescription section switches its own loading, retry, text and list
 * views.
 */
package com.cysaria.health.doctor.ui.activity.remoteworkstation;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.utils.ValueUtils;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.diagnosis.PrescriptionView;
import com.cysaria.health.doctor.mvp.presenter.diagnosis.InstanceContentPresenter;
import com.cysaria.health.doctor.entity.remoteworkstation.LocalTouch;
import com.cysaria.health.doctor.widget.EmrMedicationItem;
import com.cysaria.health.drug.common.entity.EmrPrescription;
import com.cysaria.health.drug.common.entity.Medication;
import com.cysaria.ksoap.client.diagnosis.entity.EmrInstanceBO2;
import com.cysaria.ksoap.client.diagnosis.entity.InstanceContent;

import java.io.Serializable;
import java.util.List;

public class FinalOutpatientCasesActivity extends BaseActivity implements PrescriptionView {

    private EmrInstanceBO2 emrInstance;
    private QMUIEmptyView emptyView;
    private TextView patientNameView;
    private TextView patientAgeView;
    private TextView patientSexView;
    private TextView patientPhoneView;
    private TextView patientIdNumberView;
    private TextView socialSecurityNumberView;
    private TextView localHospitalNameView;

    private TextView mainComplaintView;
    private TextView presentIllnessView;
    private TextView localTouchView;

    private TextView pastIllnessView;
    private TextView allergicHistoryView;
    private TextView examinationView;
    private TextView diagnosisResultView;
    private TextView doctorAdviceView;

    private View prescriptionLoadingView;
    private View prescriptionRetryView;
    private TextView prescriptionTextView;
    private LinearLayout prescriptionContainer;

    /**
     * Set by showInstanceContent and read by showPrescription; the first prescription request is
     * sent only after this field is assigned.
     */
    private InstanceContent instanceContent;

    @Override
    protected BasePresenter createPresenter() {
        return createInstanceContentPresenter();
    }

    protected InstanceContentPresenter createInstanceContentPresenter() {
        return new InstanceContentPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final_outpatient_cases);
        // Without a valid record there is no ID to load anything by, so the screen reports the
        // failure and closes.
        Serializable extra = getIntent().getSerializableExtra("extra_data_emr_instance");
        if (extra != null && extra instanceof EmrInstanceBO2) {
            emrInstance = (EmrInstanceBO2) extra;
            initViews();
            loadEmrRecord();
        } else {
            ToastUtils.showMessage("病历获取失败, 请稍后再试");
            finish();
        }
    }

    public void initViews() {
        emptyView = (QMUIEmptyView) findViewById(R.id.emptyView);
        patientNameView = (TextView) findViewById(R.id.eiv_patient_name);
        patientAgeView = (TextView) findViewById(R.id.eiv_patient_age);
        patientSexView = (TextView) findViewById(R.id.eiv_patient_sex);
        patientPhoneView = (TextView) findViewById(R.id.eiv_patient_phone_number);
        patientIdNumberView = (TextView) findViewById(R.id.eiv_patient_id_number);
        socialSecurityNumberView = (TextView) findViewById(R.id.eiv_patient_social_security_card_number);
        localHospitalNameView = (TextView) findViewById(R.id.eiv_local_hospital_name);

        mainComplaintView = (TextView) findViewById(R.id.tv_main_complaint);
        presentIllnessView = (TextView) findViewById(R.id.tv_history_of_present_illness);
        localTouchView = (TextView) findViewById(R.id.tv_local_touch);

        pastIllnessView = (TextView) findViewById(R.id.tv_history_of_past_illness);
        allergicHistoryView = (TextView) findViewById(R.id.tv_allergic_history);
        examinationView = (TextView) findViewById(R.id.tv_examination);
        doctorAdviceView = (TextView) findViewById(R.id.tv_doctor_advice);
        diagnosisResultView = (TextView) findViewById(R.id.tv_diagnose_result);

        prescriptionLoadingView = findViewById(R.id.loading_view_prescription);
        prescriptionRetryView = findViewById(R.id.tv_prescription_load_failure_retry);
        // Retry shows the section's spinner and asks for the prescription again with the same
        // record ID; the result comes back through showPrescription or showPrescriptionError.
        prescriptionRetryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrescriptionLoading();
                ((InstanceContentPresenter) presenter).loadPrescription(emrInstance.getId());
            }
        });
        prescriptionTextView = (TextView) findViewById(R.id.tv_prescription_text);
        prescriptionContainer = (LinearLayout) findViewById(R.id.ll_prescription_container);
    }

    public void loadEmrRecord() {
        ((InstanceContentPresenter) presenter).loadInstanceContent(emrInstance.getId());
    }

    @Override
    public void showLoading() {
        if (emptyView != null) {
            emptyView.show(true);
        }
    }

    @Override
    public void hideLoading() {
        if (emptyView != null) {
            emptyView.hide();
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void showInstanceContent(InstanceContent instanceContent) {
        this.instanceContent = instanceContent;
        // Identity fields come from the record passed in the intent, and ValueUtils.orEmpty turns
        // null into empty text. The clinical sections below fall back to the placeholder 无 when
        // empty.
        patientNameView.setText(ValueUtils.orEmpty(emrInstance.getHumanRealName()));
        patientAgeView.setText(ValueUtils.orEmpty(emrInstance.getHumanAge()));
        patientSexView.setText(ValueUtils.orEmpty(emrInstance.getHumanSex()));
        patientPhoneView.setText(ValueUtils.orEmpty(emrInstance.getHumanMobile()));
        patientIdNumberView.setText(ValueUtils.orEmpty(emrInstance.getHumanIdentityCard()));
        socialSecurityNumberView.setText(ValueUtils.orEmpty(emrInstance.getInfoSocialNumber()));
        localHospitalNameView.setText(ValueUtils.orEmpty(emrInstance.getInfoHospitalName()));
        mainComplaintView.setText(ValueUtils.defaultIfEmpty(instanceContent.getLocalComplain(), "无"));
        presentIllnessView.setText(ValueUtils.defaultIfEmpty(instanceContent.getLocalPresentComplain(), "无"));
        StringBuilder sb = new StringBuilder();
        try {
            Gson gson = new Gson();
            // The vitals arrive as a JSON string parsed into LocalTouch. A parse failure, or a
            // null result reaching the getters, lands in the catch, which shows 无 and a toast.
            LocalTouch touch = gson.fromJson(instanceContent.getLocalBaseTouch(), LocalTouch.class);
            String height = touch.getHeight();
            // Each vital is appended only when present, followed by its unit and the
            // cn_blank_space resource as a separator. Example: height 170, an empty weight and
            // temperature 36.5 give 身高:170cm, a separator, 体温:36.5˚C, and a separator.
            if (!TextUtils.isEmpty(height)) {
                sb.append("身高:").append(height).append("cm").append(getResources().getString(R.string.cn_blank_space));
            }
            String weight = touch.getWeight();
            if (!TextUtils.isEmpty(weight)) {
                sb.append("体重:").append(weight).append("kg").append(getResources().getString(R.string.cn_blank_space));
            }
            String temperature = touch.getTemperature();
            if (!TextUtils.isEmpty(temperature)) {
                sb.append("体温:").append(temperature).append("˚C").append(getResources().getString(R.string.cn_blank_space));
            }
            String blood = touch.getBlood();
            // A lone slash in the blood pressure value counts as no value, so that entry is
            // skipped.
            if (!TextUtils.isEmpty(blood) && blood.equals("/")) {
                blood = "";
            }
            if (!TextUtils.isEmpty(blood)) {
                sb.append("血压:").append(blood).append("mmHg").append(getResources().getString(R.string.cn_blank_space));
            }
            String heartrate = touch.getHeartrate();
            if (!TextUtils.isEmpty(heartrate)) {
                // Heart rate comes last and gets no trailing separator.
                sb.append("心率:").append(heartrate).append("bpm");
            }
            // If no vital was present, the builder is empty and 无 is shown.
            localTouchView.setText(ValueUtils.defaultIfEmpty(sb.toString(), "无"));
        } catch (Exception e) {
            e.printStackTrace();
            localTouchView.setText("无");
            ToastUtils.showMessage("获取查体数据失败");
        }
        pastIllnessView.setText(ValueUtils.defaultIfEmpty(instanceContent.getRemoteComplain(), "无"));
        allergicHistoryView.setText(ValueUtils.defaultIfEmpty(instanceContent.getAllergyHistory(), "无"));
        examinationView.setText(ValueUtils.defaultIfEmpty(instanceContent.getRemoteOfferContent(), "无"));
        diagnosisResultView.setText(ValueUtils.defaultIfEmpty(instanceContent.getRemoteDiagnosis(), "无"));
        doctorAdviceView.setText(ValueUtils.defaultIfEmpty(instanceContent.getRemoteAdvice(), "无"));
        ((InstanceContentPresenter) presenter).loadPrescription(emrInstance.getId());
    }

    @Override
    public void showRecordLoadError() {
        // Replaces the page with an error state whose refresh button reruns loadEmrRecord. That
        // repeats the whole sequence, including the later prescription request.
        emptyView.show(false, R.drawable.ic_network_error_common, "获取病历记录失败", "请刷新重试", "刷新", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadEmrRecord();
            }
        });
    }

    @Override
    public void showPrescription(EmrPrescription prescription) {
        // The record's free-text recipe is shown only when the structured list is empty and that
        // text exists. Otherwise the list is drawn as one EmrMedicationItem per medication. With
        // neither, the container stays visible but empty and the text view is hidden.
        List<Medication> medicationList = prescription.getMedicationList();
        // Clearing first keeps a repeated load from stacking a second copy of the rows.
        prescriptionContainer.removeAllViews();
        prescriptionContainer.setVisibility(View.VISIBLE);
        String remoteRecipe = ValueUtils.orEmpty(instanceContent.getRemoteRecipe());
        if (!TextUtils.isEmpty(remoteRecipe) && medicationList.size() <= 0) {
            prescriptionLoadingView.setVisibility(View.GONE);
            prescriptionRetryView.setVisibility(View.GONE);
            prescriptionTextView.setVisibility(View.VISIBLE);
            prescriptionTextView.setText(remoteRecipe);
        } else {
            prescriptionLoadingView.setVisibility(View.GONE);
            prescriptionRetryView.setVisibility(View.GONE);
            prescriptionTextView.setVisibility(View.GONE);
            if (medicationList.size() > 0) {
                // Each row spans the container's width, wraps its height and is spaced from the
                // next row by the margin_small dimension.
                int bottomMargin = getResources().getDimensionPixelOffset(R.dimen.margin_small);
                for (Medication tempMedication : medicationList) {
                    int width = LinearLayout.LayoutParams.MATCH_PARENT;
                    EmrMedicationItem emrMedicationItem = new EmrMedicationItem(this);
                    emrMedicationItem.bindMedication(tempMedication, false);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.bottomMargin = bottomMargin;
                    prescriptionContainer.addView(emrMedicationItem, params);
                }
            }
        }
    }

    @Override
    public void showPrescriptionError() {
        // Drops any rows and leaves only the retry view visible in the section.
        prescriptionContainer.removeAllViews();
        prescriptionLoadingView.setVisibility(View.GONE);
        prescriptionRetryView.setVisibility(View.VISIBLE);
        prescriptionTextView.setVisibility(View.GONE);
    }

    @Override
    public void showPrescriptionLoading() {
        // The text and container visibility are left as they are; showPrescription or
        // showPrescriptionError sets them when the result arrives.
        prescriptionLoadingView.setVisibility(View.VISIBLE);
        prescriptionRetryView.setVisibility(View.GONE);
    }
}
