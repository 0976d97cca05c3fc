/*
 * Shows one associated-hospital patient's electronic medical record, read-only. onCreate takes the
 * patient from the fragment arguments, and onViewCreated binds the views and calls loadRecord,
 * which asks DetailPresenter for the record by the patient's id and process id. The presenter
 * answers through the view callbacks: showRecordDetail stores the detail and runs the fill
 * methods, while showLoadError and showError put the LoadDataLayout into its error or no-network
 * state. A reload from that layout calls loadRecord again, so a failed request can be retried
 * without recreating the fragment.
 */
package com.cysaria.health.doctor.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ganxin.library.LoadDataLayout;
import com.google.gson.Gson;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.fragments.BaseFragment;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.entity.assoicated.AssociatedHospitalPatient;
import com.cysaria.health.doctor.entity.assoicated.AssociatedHospitalPatientLocalExamination;
import com.cysaria.health.doctor.presenter3.DetailPresenter;
import com.cysaria.health.doctor.view.associated.AssociatedHospitalMenuView;
import com.cysaria.health.doctor.widget.textview.TextViewExpandableAnimation;
import com.cysaria.ksoap.client.health.emr.EmrInfoBO;
import com.cysaria.ksoap.client.health.emr.EmrInstanceContent;
import com.cysaria.ksoap.client.health.emr.EmrInstanceDetail;
import com.cysaria.ksoap.client.health.emr.HospitalInfo;

/**
 * 关联医院==>患者信息==>病历
 */

public class AssociatedHospitalPatientElectronicMedicalRecordFragment extends BaseFragment<DetailPresenter> implements AssociatedHospitalMenuView {

    /**
     * Wraps the record content and switches among loading, success, error and no-network states;
     * its reload listener re-requests the record.
     */
    private LoadDataLayout loadDataLayout;

    /**
     * Read from the arguments under "AssociatedHospitalPatient"; stays null when no arguments were
     * given, and loadRecord then shows the error state instead of requesting.
     */
    private AssociatedHospitalPatient patient;
    /**
     * Set only by showRecordDetail. The fill methods read it without a null check, so none of them may run
     * before a detail has arrived.
     */
    private EmrInstanceDetail detail;

    /**
     * Patient and hospital fields, filled by fillBasicInfo.
     */
    private TextView nameView;
    private TextView ageView;
    private TextView phoneView;
    private TextView genderView;
    private TextView identityCardView;
    private TextView medicareCardView;
    private TextView localHospitalView;
    private TextView remoteHospitalView;

    /**
     * Local examination fields, filled by fillComplain and fillLocalExamination.
     */
    private TextViewExpandableAnimation complainView;
    private TextView heightView;
    private TextView weightView;
    private TextView bloodView;
    private TextView temperatureView;
    private TextView otherExaminationView;

    /**
     * Remote consultation sections, each filled by its own fill method from one remote content
     * object.
     */
    private TextViewExpandableAnimation remoteExaminationView;
    private TextViewExpandableAnimation medicalHistoryView;
    private TextViewExpandableAnimation diagnosisView;
    private TextViewExpandableAnimation treatSuggestView;
    private TextViewExpandableAnimation prescriptionView;

    /**
     * Hands BaseFragment its presenter through createPresenter, so each call builds a new
     * DetailPresenter.
     */
    @Override
    protected BasePresenter isNetworkAvailable() {
        return createPresenter();
    }

    protected DetailPresenter createPresenter() {
        return new DetailPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            patient = args.getParcelable("AssociatedHospitalPatient");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_associated_hospital_patient_electronic_medical_record, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        setListeners(view);
        loadRecord();
    }

    /**
     * With no patient there is nothing to request, so the error state is shown at once; otherwise
     * the loading state stays until a presenter callback replaces it.
     */
    private void loadRecord() {
        if (patient == null) {
            loadDataLayout.setStatus(LoadDataLayout.ERROR);
        } else {
            loadDataLayout.setStatus(LoadDataLayout.LOADING);
            presenter.loadDetail(patient.getId(), patient.getProcessId());
        }
    }

    private void initViews(View root) {
        loadDataLayout = (LoadDataLayout) root.findViewById(R.id.loadDataLayout);

        //基本信息
        nameView = (TextView) root.findViewById(R.id.tv_name);
        ageView = (TextView) root.findViewById(R.id.tv_age);
        phoneView = (TextView) root.findViewById(R.id.tv_phone);
        genderView = (TextView) root.findViewById(R.id.tv_gender);
        identityCardView = (TextView) root.findViewById(R.id.tv_identity_card);
        medicareCardView = (TextView) root.findViewById(R.id.tv_medicare_card);
        localHospitalView = (TextView) root.findViewById(R.id.tv_local_hospital);
        remoteHospitalView = (TextView) root.findViewById(R.id.tv_remote_hospital);

        //本地检查
        complainView = (TextViewExpandableAnimation) root.findViewById(R.id.tv_patient_complain);
        heightView = (TextView) root.findViewById(R.id.tv_patient_height);
        weightView = (TextView) root.findViewById(R.id.tv_patient_weight);
        bloodView = (TextView) root.findViewById(R.id.tv_blood);
        temperatureView = (TextView) root.findViewById(R.id.tv_patient_temperature);
        otherExaminationView = (TextView) root.findViewById(R.id.tv_patient_other_examination);

        //远程检查
        remoteExaminationView = (TextViewExpandableAnimation) root.findViewById(R.id.tv_remote_examination);
        medicalHistoryView = (TextViewExpandableAnimation) root.findViewById(R.id.tv_medical_history);
        diagnosisView = (TextViewExpandableAnimation) root.findViewById(R.id.tv_diagnosis);
        treatSuggestView = (TextViewExpandableAnimation) root.findViewById(R.id.tv_treat_suggest);
        prescriptionView = (TextViewExpandableAnimation) root.findViewById(R.id.tv_prescription);
    }

    /**
     * Each fill method checks its own section, so one missing section does not stop the others; a
     * section that is null or empty leaves its view's earlier text in place.
     */
    private void fillRecordDetails() {
        fillBasicInfo();
        fillComplain();
        fillLocalExamination();
        fillRemoteExamination();
        fillMedicalHistory();
        fillDiagnosis();
        fillTreatSuggest();
        fillPrescription();
    }

    /**
     * A null EmrInfoBO skips all five patient fields together, while the two hospitals are checked
     * separately, so either name can appear without the other.
     */
    private void fillBasicInfo() {
        EmrInfoBO emrInfo = detail.getEmrInfoBO();
        if (emrInfo != null) {
            nameView.setText(emrInfo.getHumanRealName());
            ageView.setText(emrInfo.getHumanAge());
            phoneView.setText(emrInfo.getHumanMobile());
            genderView.setText(emrInfo.getHumanSex());
            identityCardView.setText(emrInfo.getHumanIdentityCard());
        }
        HospitalInfo localHospital = detail.getLocalHospital();
        if (localHospital != null) {
            localHospitalView.setText(localHospital.getName());
        }
        HospitalInfo remoteHospital = detail.getRemoteHospital();
        if (remoteHospital != null) {
            remoteHospitalView.setText(remoteHospital.getName());
        }
    }

    /**
     * 填充主诉
     */
    private void fillComplain() {
        // Skips both a missing content object and empty content, keeping the view's layout text.
        EmrInstanceContent touchContent = detail.getLocalBaseTouchVO();
        if (touchContent != null && !TextUtils.isEmpty(touchContent.getContent())) {
            complainView.setText(touchContent.getContent());
        }
    }

    /**
     * The local complain content is a JSON string that Gson maps onto
     * AssociatedHospitalPatientLocalExamination. Null or empty content gives a null result and
     * nothing is set; JSON that does not parse throws JsonSyntaxException, which nothing here
     * catches. The other-examination view is set only after a successful parse, and it receives
     * the same getLocalBaseTouchVO content that fillComplain shows.
     */
    private void fillLocalExamination() {
        EmrInstanceContent touchContent2 = detail.getLocalComplainVO();
        if (touchContent2 != null) {
            Gson gson = new Gson();
            AssociatedHospitalPatientLocalExamination examination = gson.fromJson(touchContent2.getContent(), AssociatedHospitalPatientLocalExamination.class);
            if (examination != null) {
                heightView.setText(examination.getHeight());
                weightView.setText(examination.getWeight());
                bloodView.setText(examination.getBlood());
                temperatureView.setText(examination.getTemperature());
                if (detail.getLocalBaseTouchVO() != null) {
                    otherExaminationView.setText(detail.getLocalBaseTouchVO().getContent());
                }
            }
        }
    }

    /**
     * Shows remote touch content; null or empty content leaves the view as it was.
     */
    private void fillRemoteExamination() {
        EmrInstanceContent remoteTouchContent = detail.getRemoteTouchVO();
        if (remoteTouchContent != null && !TextUtils.isEmpty(remoteTouchContent.getContent())) {
            remoteExaminationView.setText(remoteTouchContent.getContent());
        }
    }

    /**
     * 远程问诊清单 -> 病史
     */
    private void fillMedicalHistory() {
        // The history view is fed from getRemoteComplainVO.
        EmrInstanceContent remoteComplainContent = detail.getRemoteComplainVO();
        if (remoteComplainContent != null && !TextUtils.isEmpty(remoteComplainContent.getContent())) {
            medicalHistoryView.setText(remoteComplainContent.getContent());
        }
    }

    /**
     * 远程问诊清单 -> 诊断
     */
    private void fillDiagnosis() {
        // The diagnosis view is fed from getRemoteAdviceVO, not getRemoteDiagnosisVO; that one
        // goes to the treatment view.
        EmrInstanceContent remoteAdviceContent = detail.getRemoteAdviceVO();
        if (remoteAdviceContent != null && !TextUtils.isEmpty(remoteAdviceContent.getContent())) {
            diagnosisView.setText(remoteAdviceContent.getContent());
        }
    }

    /**
     * 远程问诊清单 -> 治疗建议
     */
    private void fillTreatSuggest() {
        // The treatment suggestion view is fed from getRemoteDiagnosisVO.
        EmrInstanceContent remoteDiagnosisContent = detail.getRemoteDiagnosisVO();
        if (remoteDiagnosisContent != null && !TextUtils.isEmpty(remoteDiagnosisContent.getContent())) {
            treatSuggestView.setText(remoteDiagnosisContent.getContent());
        }
    }

    /**
     * 远程问诊清单 -> 处方建议
     */
    private void fillPrescription() {
        EmrInstanceContent remoteRecipeContent = detail.getRemoteRecipeVO();
        if (remoteRecipeContent != null && !TextUtils.isEmpty(remoteRecipeContent.getContent())) {
            prescriptionView.setText(remoteRecipeContent.getContent());
        }
    }

    /**
     * The reload listener repeats loadRecord, so the patient check and the loading state apply
     * again on every retry.
     */
    private void setListeners(View root) {
        loadDataLayout.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
            @Override
            public void onReload(View view, int status) {
                loadRecord();
            }
        });
    }

    @Override
    public void showRecordDetail(EmrInstanceDetail instanceDetail) {
        loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
        this.detail = instanceDetail;
        fillRecordDetails();
    }

    @Override
    public void showLoadError() {
        loadDataLayout.setReloadBtnVisible(true);
        loadDataLayout.setStatus(LoadDataLayout.ERROR);
    }

    @Override
    public void showLoadingIndicator() {

    }

    @Override
    public void hideLoadingIndicator() {

    }

    @Override
    public void showError() {
        loadDataLayout.setStatus(LoadDataLayout.NO_NETWORK);
    }

}
