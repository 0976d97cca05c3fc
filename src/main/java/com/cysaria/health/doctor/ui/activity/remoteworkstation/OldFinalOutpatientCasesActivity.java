/*
 * Shows one finished outpatient record read-only, using EMRInfoView rows for identity and for each
 * vital sign. onCreate takes the EmrInstanceBO2 from the intent, binds the views and asks
 * InstanceContentPresenter for the record content. showInstanceContent then fills everything in
 * one pass, with the prescription taken from the record's recipe text. This class sends no
 * prescription request, and its three prescription callbacks change nothing on screen.
 */
package com.cysaria.health.doctor.ui.activity.remoteworkstation;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.cysaria.health.doctor.widget.EMRInfoView;
import com.cysaria.health.drug.common.entity.EmrPrescription;
import com.cysaria.ksoap.client.diagnosis.entity.EmrInstanceBO2;
import com.cysaria.ksoap.client.diagnosis.entity.InstanceContent;

import java.io.Serializable;

public class OldFinalOutpatientCasesActivity extends BaseActivity implements PrescriptionView {

    private EmrInstanceBO2 emrInstance;
    private QMUIEmptyView emptyView;
    /**
     * Identity rows are filled from the record in the intent rather than from the loaded content.
     */
    private EMRInfoView patientNameView;
    private EMRInfoView patientAgeView;
    private EMRInfoView patientSexView;
    private EMRInfoView patientPhoneView;
    private EMRInfoView patientIdNumberView;
    private EMRInfoView socialSecurityNumberView;
    private EMRInfoView localHospitalNameView;

    private TextView presentIllnessView;
    /**
     * One row per vital sign, each hidden on its own when its value is missing.
     */
    private EMRInfoView heightView;
    private EMRInfoView weightView;
    private EMRInfoView bodyTemperatureView;
    private EMRInfoView bloodPressureView;
    private EMRInfoView heartRateView;

    private TextView pastIllnessView;
    private TextView allergicHistoryView;
    private TextView examinationView;
    private TextView diagnosisResultView;
    private TextView prescriptionView;
    private TextView doctorAdviceView;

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
        // Without a valid record there is no ID to load by, so the screen reports the failure and
        // closes.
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
        patientNameView = (EMRInfoView) findViewById(R.id.eiv_patient_name);
        patientAgeView = (EMRInfoView) findViewById(R.id.eiv_patient_age);
        patientSexView = (EMRInfoView) findViewById(R.id.eiv_patient_sex);
        patientPhoneView = (EMRInfoView) findViewById(R.id.eiv_patient_phone_number);
        patientIdNumberView = (EMRInfoView) findViewById(R.id.eiv_patient_id_number);
        socialSecurityNumberView = (EMRInfoView) findViewById(R.id.eiv_patient_social_security_card_number);
        localHospitalNameView = (EMRInfoView) findViewById(R.id.eiv_local_hospital_name);

        presentIllnessView = (TextView) findViewById(R.id.tv_history_of_present_illness);
        heightView = (EMRInfoView) findViewById(R.id.eiv_height);
        weightView = (EMRInfoView) findViewById(R.id.eiv_weight);
        bodyTemperatureView = (EMRInfoView) findViewById(R.id.eiv_body_temperature);
        bloodPressureView = (EMRInfoView) findViewById(R.id.eiv_blood_pressure);
        heartRateView = (EMRInfoView) findViewById(R.id.eiv_heart_rate);

        pastIllnessView = (TextView) findViewById(R.id.tv_history_of_past_illness);
        allergicHistoryView = (TextView) findViewById(R.id.tv_allergic_history);
        examinationView = (TextView) findViewById(R.id.tv_examination);
        diagnosisResultView = (TextView) findViewById(R.id.tv_diagnose_result);
        prescriptionView = (TextView) findViewById(R.id.tv_prescription);
        doctorAdviceView = (TextView) findViewById(R.id.tv_doctor_advice);
    }

    /**
     * Called once from onCreate and again from the error state's refresh button; the result
     * arrives through showInstanceContent or showRecordLoadError.
     */
    public void loadEmrRecord() {
        ((InstanceContentPresenter) presenter).loadInstanceContent(emrInstance.getId());
    }

    @Override
    public void showLoading() {
        // The null check covers calls made before initViews has bound the view.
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
        // Identity comes from the record passed in, and ValueUtils.orEmpty turns null into empty
        // text.
        patientNameView.setText(ValueUtils.orEmpty(emrInstance.getHumanRealName()));
        patientAgeView.setText(ValueUtils.orEmpty(emrInstance.getHumanAge()));
        patientSexView.setText(ValueUtils.orEmpty(emrInstance.getHumanSex()));
        patientPhoneView.setText(ValueUtils.orEmpty(emrInstance.getHumanMobile()));
        patientIdNumberView.setText(ValueUtils.orEmpty(emrInstance.getHumanIdentityCard()));
        socialSecurityNumberView.setText(ValueUtils.orEmpty(emrInstance.getInfoSocialNumber()));
        localHospitalNameView.setText(ValueUtils.orEmpty(emrInstance.getInfoHospitalName()));
        // Clinical text in this class is shown as is: null becomes empty text, and no placeholder
        // is substituted.
        presentIllnessView.setText(ValueUtils.orEmpty(instanceContent.getLocalComplain()));
        try {
            Gson gson = new Gson();
            // A failed parse or a null result from fromJson ends in the catch, which only logs and
            // shows a toast. Any vital row not yet set keeps its layout contents.
            LocalTouch touch = gson.fromJson(instanceContent.getLocalBaseTouch(), LocalTouch.class);
            String height = touch.getHeight();
            // A missing value makes its row INVISIBLE, so the row keeps its space and the layout
            // around it does not shift. Example: height 170 shows 170cm, while an empty weight
            // hides the weight row.
            if (TextUtils.isEmpty(height)) {
                heightView.setVisibility(View.INVISIBLE);
            } else {
                heightView.setText(height + "cm");
            }
            String weight = touch.getWeight();
            if (TextUtils.isEmpty(weight)) {
                weightView.setVisibility(View.INVISIBLE);
            } else {
                weightView.setText(weight + "kg");
            }
            String temperature = touch.getTemperature();
            if (TextUtils.isEmpty(temperature)) {
                bodyTemperatureView.setVisibility(View.INVISIBLE);
            } else {
                bodyTemperatureView.setText(temperature + "˚C");
            }
            String blood = touch.getBlood();
            // A lone slash counts as no blood pressure and hides that row.
            if (!TextUtils.isEmpty(blood) && blood.equals("/")) {
                blood = "";
            }
            if (TextUtils.isEmpty(blood)) {
                bloodPressureView.setVisibility(View.INVISIBLE);
            } else {
                bloodPressureView.setText(blood + "mmHg");
            }
            String heartrate = touch.getHeartrate();
            if (TextUtils.isEmpty(heartrate)) {
                heartRateView.setVisibility(View.INVISIBLE);
            } else {
                heartRateView.setText(heartrate + "bpm");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showMessage("获取查体数据失败");
        }
        pastIllnessView.setText(ValueUtils.orEmpty(instanceContent.getRemoteComplain()));
        allergicHistoryView.setText(ValueUtils.orEmpty(instanceContent.getAllergyHistory()));
        examinationView.setText(ValueUtils.orEmpty(instanceContent.getRemoteOfferContent()));
        diagnosisResultView.setText(ValueUtils.orEmpty(instanceContent.getRemoteDiagnosis()));
        // The prescription here comes only from the record's free-text recipe.
        prescriptionView.setText(ValueUtils.orEmpty(instanceContent.getRemoteRecipe()));
        doctorAdviceView.setText(ValueUtils.orEmpty(instanceContent.getRemoteAdvice()));
    }

    @Override
    public void showRecordLoadError() {
        emptyView.show(false, R.drawable.ic_network_error_common, "获取病历记录失败", "请刷新重试", "刷新", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadEmrRecord();
            }
        });
    }

    @Override
    public void showPrescription(EmrPrescription prescription) {

    }

    @Override
    public void showPrescriptionError() {

    }

    @Override
    public void showPrescriptionLoading() {

    }
}
