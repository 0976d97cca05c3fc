/*
 * Shows one outpatient medical record to the remote doctor and lets them fill in examination,
 * diagnosis result, advice and prescription. onViewCreated calls loadCase, which hands the
 * "emr_instance" argument's id to the presenter; the presenter answers through the view callbacks:
 * onInstanceLoaded fills the patient header, then showInstanceContent renders the record and, once
 * the patient is received, requests the prescription for showPrescription. Text edits return
 * through onActivityResult, which writes into the shared instanceContent and saves it;
 * onEditSuccess then redraws from that same object. The enabled state of completeView is the
 * "patient received" flag that every edit handler checks first.
 */
package com.cysaria.health.doctor.ui.fragment.remoteworkstation;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.cysaria.agoraio.rtc.AgoraManager;
import com.cysaria.health.common.permission.PermissionRequester;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.NormalTextEditActivity;
import com.cysaria.health.common.ui.fragments.BaseFragment;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.utils.ValueUtils;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.entity.remoteworkstation.LocalTouch;
import com.cysaria.health.doctor.mvp.presenter.diagnosis.EmrInstancePresenter;
import com.cysaria.health.doctor.diagnosis.EmrInstanceView;
import com.cysaria.health.doctor.ui.activity.remoteworkstation.EMRPrescriptionActivity;
import com.cysaria.health.doctor.widget.EmrMedicationItem;
import com.cysaria.health.drug.common.entity.EmrPrescription;
import com.cysaria.health.drug.common.entity.Medication;
import com.cysaria.ksoap.client.diagnosis.entity.EmrInstanceBO2;
import com.cysaria.ksoap.client.diagnosis.entity.InstanceContent;

import java.io.Serializable;
import java.util.List;

public class OutpatientCasesFragment extends BaseFragment implements EmrInstanceView {

    /**
     * Full-page loading and error view; it covers the record until the presenter reports success
     * or failure.
     */
    private QMUIEmptyView emptyView;

    private TextView patientName;
    private TextView patientAge;
    private TextView patientSex;
    private TextView patientPhone;
    private TextView patientIdNumber;// 居民身份证号
    private TextView socialSecurityNumber;// 社保卡号
    private TextView localHospitalName;// 地方医院名称
    private TextView mainComplaint;// 主诉
    private TextView presentIllness;// 现病史
    private TextView localTouch;// 查体
    private TextView pastIllness;// 既往史
    private TextView allergicHistory;// 过敏史
    private View examinationLayout;
    private View examinationEdit;
    private TextView examination;// 检查
    private View adviceLayout;
    private View adviceEdit;
    private TextView doctorAdvice;// 医嘱
    /**
     * Loading, retry, free text and the medication list are the prescription section's display
     * states; the click handler reads which one is visible to decide what a tap does.
     */
    private View prescriptionLoading;
    private View prescriptionRetry;
    private View prescriptionLayout;
    private View prescriptionEdit;
    private TextView prescriptionText;
    private LinearLayout prescriptionContainer;
    private View diagnoseResultLayout;
    private View diagnoseResultEdit;
    private TextView diagnoseResult;// 诊断结果
    private TextView actionButton;
    /**
     * Enabled only when fillPatientInfo sees a running process, so its enabled state is what lets
     * the edit handlers open editors.
     */
    private View completeView;

    /**
     * Null until the first showInstanceContent; onActivityResult changes it in place before
     * saving, and onEditSuccess redraws from it.
     */
    private InstanceContent instanceContent;
    /**
     * Null until showPrescription runs; it is passed unchanged to the prescription editor.
     */
    private EmrPrescription prescription;

    private QMUIDialog completeDialog;
    /**
     * Id of the record from the "emr_instance" argument; it keys the instance, prescription and
     * receive requests.
     */
    private String patientId;
    /**
     * Process id from the same argument; finishing the record uses it, and receiving a patient
     * requires it to be non-empty.
     */
    private String processId;
    private QMUITipDialog loadingDialog5;

    /**
     * These request codes tell onActivityResult which editor returned; as constant finals they can
     * serve as switch labels, so they must stay distinct.
     */
    private final int requestExamination = 101;
    private final int requestDiagnosis = 102;
    private final int requestAdvice = 103;
    private final int requestPrescription = 104;

    /**
     * Delegates to createOutpatientPresenter; every "(EmrInstancePresenter) presenter" cast below
     * assumes the result has that type.
     */
    @Override
    protected BasePresenter createPresenter() {
        return createOutpatientPresenter();
    }

    protected EmrInstancePresenter createOutpatientPresenter() {
        return new EmrInstancePresenter();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_outpatient_cases, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Views are bound before listeners are set and before loadCase, because both read the
        // bound fields.
        super.onViewCreated(view, savedInstanceState);
        showLoading2();
        bindViews(view);
        bindClickListeners(view);
        loadCase();
    }

    private void bindViews(View view) {
        emptyView = view.findViewById(R.id.emptyView);
        patientName = view.findViewById(R.id.eiv_patient_name);
        patientAge = view.findViewById(R.id.eiv_patient_age);
        patientSex = view.findViewById(R.id.eiv_patient_sex);
        patientPhone = view.findViewById(R.id.eiv_patient_phone_number);
        patientIdNumber = view.findViewById(R.id.eiv_patient_id_number);
        socialSecurityNumber = view.findViewById(R.id.eiv_patient_social_security_card_number);
        localHospitalName = view.findViewById(R.id.eiv_local_hospital_name);
        mainComplaint = view.findViewById(R.id.tv_main_complaint);
        presentIllness = view.findViewById(R.id.tv_history_of_present_illness);
        localTouch = view.findViewById(R.id.tv_local_touch);
        pastIllness = view.findViewById(R.id.tv_history_of_past_illness);
        allergicHistory = view.findViewById(R.id.tv_allergic_history);
        examinationLayout = view.findViewById(R.id.ll_examination);
        examinationEdit = view.findViewById(R.id.iv_examination_edit);
        examination = view.findViewById(R.id.tv_examination);
        adviceLayout = view.findViewById(R.id.ll_advice);
        adviceEdit = view.findViewById(R.id.iv_advice_edit);
        doctorAdvice = view.findViewById(R.id.tv_doctor_advice);
        diagnoseResultLayout = view.findViewById(R.id.ll_diagnose_result);
        diagnoseResultEdit = view.findViewById(R.id.iv_diagnose_result_edit);
        diagnoseResult = view.findViewById(R.id.tv_diagnose_result);
        prescriptionLoading = view.findViewById(R.id.loading_view_prescription);
        prescriptionRetry = view.findViewById(R.id.tv_prescription_load_failure_retry);
        prescriptionLayout = view.findViewById(R.id.ll_prescription);
        prescriptionEdit = view.findViewById(R.id.iv_prescription_edit);
        prescriptionText = view.findViewById(R.id.tv_prescription_text);
        prescriptionContainer = view.findViewById(R.id.ll_prescription_container);
        actionButton = view.findViewById(R.id.tv_action);
        completeView = view.findViewById(R.id.tv_complete);
    }

    private void bindClickListeners(View view) {

        // Opens the plain text editor for the examination, only after the patient is received.
        examinationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (completeView.isEnabled()) {
                    String text = examination.getText().toString();
                    // The "无" ("none") placeholder is cleared, so a field showing "无" opens an
                    // empty editor rather than one containing that word.
                    if (text.trim().equals("无")) {
                        text = "";
                    }
                    Intent intent = new Intent(getActivity(), NormalTextEditActivity.class);
                    intent.putExtra("title_text", "检查");
                    intent.putExtra("hint_text", "填写需要做的检查");
                    intent.putExtra("intercept_back", true);
                    intent.putExtra("content_text", text);
                    startActivityForResult(intent, requestExamination);
                } else {
                    ToastUtils.showMessage("请先接待患者");
                }

            }
        });

        // Same flow as the examination editor, but its result comes back under requestDiagnosis
        // and is stored as the remote diagnosis.
        diagnoseResultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (completeView.isEnabled()) {
                    String text = diagnoseResult.getText().toString();
                    if (text.trim().equals("无")) {
                        text = "";
                    }
                    Intent intent = new Intent(getActivity(), NormalTextEditActivity.class);
                    intent.putExtra("title_text", "检查结果");
                    intent.putExtra("hint_text", "填写检查结果");
                    intent.putExtra("intercept_back", true);
                    intent.putExtra("content_text", text);
                    startActivityForResult(intent, requestDiagnosis);
                } else {
                    ToastUtils.showMessage("请先接待患者");
                }

            }
        });

        prescriptionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (completeView.isEnabled()) {
                    // A tap while the prescription is loading does nothing.
                    if (prescriptionLoading.getVisibility() != View.VISIBLE) {
                        // In the retry state a tap reloads the prescription and switches the
                        // section back to loading.
                        if (prescriptionRetry.getVisibility() == View.VISIBLE) {
                            prescriptionLoading.setVisibility(View.VISIBLE);
                            prescriptionRetry.setVisibility(View.GONE);
                            ((EmrInstancePresenter) presenter).loadPrescriptionDetail(patientId);
                        } else {
                            // Visible free text means the prescription has no medication entries,
                            // so the app refuses to edit it and tells the doctor to use the PC
                            // client.
                            if (prescriptionText.getVisibility() == View.VISIBLE) {
                                ToastUtils.showMessage("该处方之前是通过PC端进行编辑的, App尚无法进行修改操作, 请移步PC端");
                            } else {
                                Intent intent = new Intent(getActivity(), EMRPrescriptionActivity.class);
                                intent.putExtra("emr_prescription", prescription);
                                startActivityForResult(intent, requestPrescription);
                            }
                        }
                    }
                } else {
                    ToastUtils.showMessage("请先接待患者");
                }

            }
        });

        // Advice editor, same placeholder handling as the other text editors.
        adviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (completeView.isEnabled()) {
                    String text = doctorAdvice.getText().toString();
                    if (text.trim().equals("无")) {
                        text = "";
                    }
                    Intent intent = new Intent(getActivity(), NormalTextEditActivity.class);
                    intent.putExtra("title_text", "医嘱");
                    intent.putExtra("hint_text", "填写医嘱");
                    intent.putExtra("intercept_back", true);
                    intent.putExtra("content_text", text);
                    startActivityForResult(intent, requestAdvice);
                } else {
                    ToastUtils.showMessage("请先接待患者");
                }

            }
        });

        completeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCompleteDialog();
            }
        });

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label set by fillPatientInfo picks the action: "视频" (video) appears once the
                // patient is received; otherwise the button receives the patient.
                if (actionButton.getText().toString().equals("视频")) {
                    startVideoCall();
                } else {
                    startAudioCall();
                }
            }
        });

    }

    // 完成病历的确认弹出框
    private void showCompleteDialog() {
        // Built on first use and reused afterwards; choosing "完成" asks the presenter to finish the
        // process, and success returns through onCompleteSuccess.
        if (completeDialog == null) {
            completeDialog = new QMUIDialog.MessageDialogBuilder(getActivity())
                    .setTitle("完成病历")
                    .setMessage((CharSequence) "确定完成该病历吗?")
                    .addAction("取消", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                        }
                    })
                    .addAction("完成", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                            ((EmrInstancePresenter) presenter).finishDiagnosis(processId);
                        }
                    })
                    .create();
        }
        completeDialog.show();
    }

    /**
     * Shows the loading view, then requests the instance named by the "emr_instance" argument.
     * With no arguments it shows the load error. If the argument is absent or of another type, no
     * request is made and the loading view stays up.
     */
    private void loadCase() {
        showLoading();
        Bundle arguments = getArguments();
        if (arguments != null) {
            Serializable serializable = arguments.getSerializable("emr_instance");
            if (serializable != null && serializable instanceof EmrInstanceBO2) {
                EmrInstanceBO2 emrInstanceBO2 = (EmrInstanceBO2) serializable;
                patientId = emrInstanceBO2.getId();
                processId = emrInstanceBO2.getProcessId();
                ((EmrInstancePresenter) presenter).loadEmrInstance(patientId);
            }
        } else {
            showInstanceLoadError();
        }
    }

    /**
     * Reloads using the patientId kept by loadCase, so it needs no arguments. The toast appears
     * only while the fragment is resumed; an empty patientId goes straight to the update error.
     */
    private void refreshCase() {
        if (isResumed()) {
            ToastUtils.showMessage("正在刷新病历...");
        }
        showLoading();
        if (!TextUtils.isEmpty(patientId)) {
            ((EmrInstancePresenter) presenter).loadEmrInstance(patientId);
        } else {
            showInstanceError();
        }
    }

    /**
     * Asks for storage, camera, phone state and audio permissions before startVideoRequest runs.
     */
    private void startVideoCall() {
        checkPermissions(new PermissionRequester() {
            @Override
            public boolean onPermissionsGranted() {
                startVideoRequest();
                return false;
            }
        }, "没有权限,聊天功能需要储存空间,相机,录音等权限",
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO);


    }

    /**
     * The call target is the local user name from the loaded content. If the content is missing or
     * the name is empty, a toast explains that video cannot start. If the call client is not
     * logged in, the not-connected message is shown instead.
     */
    private void startVideoRequest() {
        final String userName = instanceContent == null ? null : instanceContent.getLocalUserName();
        final String hospitalName = instanceContent == null ? null : instanceContent.getLocalHospitalName();
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.showMessage("基层信息获取失败, 无法开启视频");
        } else if (AgoraManager.getInstance().isLoggedIn()) {
            AgoraManager.getInstance().callUser(userName, hospitalName);
        } else {
            ToastUtils.showMessage(getString(R.string.not_connect_to_server));
        }
    }

    /**
     * Despite its name, this receives the patient: once phone state permission is granted, it
     * needs a non-empty processId and then asks the presenter to receive patientId; success
     * arrives in onAcceptSuccess.
     */
    private void startAudioCall() {
        checkPermissions(new PermissionRequester() {
            @Override
            public boolean onPermissionsGranted() {
                if (!TextUtils.isEmpty(processId)) {
                    ((EmrInstancePresenter) presenter).receivePatient(patientId);
                } else {
                    ToastUtils.showMessage("获取病历失败, 请稍后重试");
                }
                return false;
            }
        }, "需要授予电话通讯权限", Manifest.permission.READ_PHONE_STATE);
    }

    @Override
    public void showLoading() {
        emptyView.show(true);
    }

    @Override
    public void hideLoading() {
        emptyView.hide();
    }

    @Override
    public void showLoadingDialog() {
        Log.d("PrivateTag", "showLoadingDialog");
        // The tip dialog is built once and reused for every save.
        if (loadingDialog5 == null) {
            loadingDialog5 = new QMUITipDialog.Builder(getActivity())
                    .setTipWord("病历更新中...")
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .create(false);
        }
        loadingDialog5.show();
    }

    @Override
    public void hideLoadingDialog() {
        Log.d("PrivateTag", "hideLoadingDialog");
        if (loadingDialog5 != null && loadingDialog5.isShowing()) {
            // Hidden rather than dismissed so the same instance can be shown again; onDestroy is
            // where it is finally dismissed and dropped.
            loadingDialog5.hide();
        }
    }

    @Override
    public void showPrescriptionLoading() {
        prescriptionLoading.setVisibility(View.VISIBLE);
        prescriptionRetry.setVisibility(View.GONE);
    }

    /**
     * The header is filled first because fillPatientInfo sets completeView's enabled state, which
     * showInstanceContent later reads to decide whether to load the prescription.
     */
    @Override
    public void onInstanceLoaded(EmrInstanceBO2 emrInstance) {
        fillPatientInfo(emrInstance);
        ((EmrInstancePresenter) presenter).loadInstanceContentById(emrInstance.getId());
    }

    @Override
    public void showInstanceError() {
        // Its retry goes through refreshCase and the stored patientId, unlike
        // showInstanceLoadError, whose retry re-reads the arguments through loadCase.
        emptyView.show(false,
                R.drawable.ic_network_error_common,
                "更新病历信息失败",
                "点击按钮重试", "重试",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshCase();
                    }
                });
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showInstanceContent(InstanceContent content) {
        instanceContent = content;
        mainComplaint.setText(ValueUtils.defaultIfEmpty(content.getLocalComplain(), "无"));
        presentIllness.setText(ValueUtils.defaultIfEmpty(content.getLocalPresentComplain(), "无"));
        // Vital signs are stored as JSON and parsed into LocalTouch. Each non-empty value is
        // appended with its label, unit and a spacer; heart rate comes last and gets no spacer.
        // For example, height "170" and weight "60" give "身高:170cm", a spacer, "体重:60kg", and a
        // spacer.
        StringBuilder stringBuilder = new StringBuilder();
        try {
            // Inside this block the local LocalTouch hides the field of the same name, which is
            // why the TextView is reached as this.localTouch.
            LocalTouch localTouch = new Gson().fromJson(content.getLocalBaseTouch(), LocalTouch.class);
            final String touchHeight = localTouch.getHeight();
            if (!TextUtils.isEmpty(touchHeight))
                stringBuilder.append("身高:").append(touchHeight).append("cm").append(getContext().getResources().getString(R.string.cn_blank_space));
            final String touchWeight = localTouch.getWeight();
            if (!TextUtils.isEmpty(touchWeight))
                stringBuilder.append("体重:").append(touchWeight).append("kg").append(getContext().getResources().getString(R.string.cn_blank_space));
            final String touchTemperature = localTouch.getTemperature();
            if (!TextUtils.isEmpty(touchTemperature))
                stringBuilder.append("体温:").append(touchTemperature).append("˚C").append(getContext().getResources().getString(R.string.cn_blank_space));
            String touchBlood = localTouch.getBlood();
            // A blood pressure of just "/" counts as missing, so no "血压:" entry is added.
            if (!TextUtils.isEmpty(touchBlood) && touchBlood.equals("/")) {
                touchBlood = "";
            }
            if (!TextUtils.isEmpty(touchBlood))
                stringBuilder.append("血压:").append(touchBlood).append("mmHg").append(getContext().getResources().getString(R.string.cn_blank_space));
            final String touchHeartbeat = localTouch.getHeartrate();
            if (!TextUtils.isEmpty(touchHeartbeat))
                stringBuilder.append("心率:").append(touchHeartbeat).append("bpm");
            // If no value was present, the builder is empty and "无" is shown.
            this.localTouch.setText(ValueUtils.defaultIfEmpty(stringBuilder.toString(), "无"));
        } catch (Exception e) {
            e.printStackTrace();
            localTouch.setText("无");
            ToastUtils.showMessage("获取查体数据失败");
        }
        pastIllness.setText(ValueUtils.defaultIfEmpty(content.getRemoteComplain(), "无"));
        allergicHistory.setText(ValueUtils.defaultIfEmpty(content.getAllergyHistory(), "无"));
        examination.setText(ValueUtils.defaultIfEmpty(content.getRemoteOfferContent(), "无"));
        diagnoseResult.setText(ValueUtils.defaultIfEmpty(content.getRemoteDiagnosis(), "无"));
        doctorAdvice.setText(ValueUtils.defaultIfEmpty(content.getRemoteAdvice(), "无"));
        // The prescription is fetched only for a received patient; otherwise its loading indicator
        // is cleared so the section does not spin forever.
        if (completeView.isEnabled()) {
            ((EmrInstancePresenter) presenter).loadPrescriptionDetail(patientId);
        } else {
            prescriptionLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void showInstanceLoadError() {
        emptyView.show(false,
                R.drawable.ic_network_error_common,
                "获取病历信息失败",
                "点击按钮重试", "重试",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadCase();
                    }
                });
    }

    /**
     * Needs instanceContent already set, since its recipe text is read here. This method is
     * reached only after showInstanceContent, or through a retry that follows it.
     */
    @Override
    public void showPrescription(EmrPrescription emrPrescription) {
        prescription = emrPrescription;
        List<Medication> medications = emrPrescription.getMedicationList();
        // Clearing first keeps a reload from stacking a second copy of the medication rows.
        prescriptionContainer.removeAllViews();
        prescriptionContainer.setVisibility(View.VISIBLE);
        String remoteRecipe = ValueUtils.orEmpty(instanceContent.getRemoteRecipe()).trim();

        // Recipe text that is not "无", with zero medication entries, is shown as plain text; this
        // visible text is what makes the click handler block editing.
        if (!TextUtils.isEmpty(remoteRecipe) && !remoteRecipe.equals("无") && medications.size() <= 0) {
            prescriptionLoading.setVisibility(View.GONE);
            prescriptionRetry.setVisibility(View.GONE);
            prescriptionText.setVisibility(View.VISIBLE);
            prescriptionText.setText(remoteRecipe);
        } else {
            prescriptionLoading.setVisibility(View.GONE);
            prescriptionRetry.setVisibility(View.GONE);
            prescriptionText.setVisibility(View.GONE);
            // Each medication becomes an EmrMedicationItem filling the width, with the dp_10
            // dimension as its bottom margin.
            if (medications.size() > 0) {
                final int itemMarginBottom = getResources().getDimensionPixelOffset(R.dimen.dp_10);
                for (Medication medication : medications) {
                    EmrMedicationItem emrMedicationItem = new EmrMedicationItem(getActivity());
                    emrMedicationItem.bindMedication(medication, false);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.bottomMargin = itemMarginBottom;
                    prescriptionContainer.addView(emrMedicationItem, layoutParams);
                }
            }
        }
    }

    @Override
    public void showPrescriptionError() {
        // Shows the retry state; the prescription click handler turns a tap on it into a reload.
        prescriptionContainer.removeAllViews();
        prescriptionLoading.setVisibility(View.GONE);
        prescriptionRetry.setVisibility(View.VISIBLE);
        prescriptionText.setVisibility(View.GONE);
    }

    @Override
    public void onEditSuccess() {
        // instanceContent already holds the edit, so redrawing from it shows the saved values
        // without a new request; if the patient is received, this also reloads the prescription.
        showInstanceContent(instanceContent);
        ToastUtils.showMessage("编辑完成");
    }

    @Override
    public void onUpdateFailed() {
        ToastUtils.showMessage("更新病历失败,请稍后重试");
    }

    @Override
    public void onAcceptSuccess() {
        // Refreshing brings back a running process, so fillPatientInfo enables editing and
        // switches the button to video; RESULT_OK reports the change to whoever started the host
        // activity.
        ToastUtils.showMessage("已接待患者, 正在更新病历状态...");
        refreshCase();
        getActivity().setResult(Activity.RESULT_OK);
    }

    @Override
    public void onCompleteSuccess() {
        ToastUtils.showMessage("已完成病历");
        // Refreshing after completion lets fillPatientInfo lock the record.
        refreshCase();
        getActivity().setResult(Activity.RESULT_OK);
    }

    /**
     * Fills the header, empty strings standing in for nulls, and sets the state from three process
     * flags: a running value of 1 means the patient is received. A done or error value of 1 hides
     * the bottom bar and divider and locks all four editable sections. The locking needs the
     * fragment's view, so it is skipped when getView() is null.
     */
    private void fillPatientInfo(EmrInstanceBO2 emrInstance) {
        patientName.setText(ValueUtils.orEmpty(emrInstance.getHumanRealName()));
        patientAge.setText(ValueUtils.orEmpty(emrInstance.getHumanAge()));
        patientSex.setText(ValueUtils.orEmpty(emrInstance.getHumanSex()));
        patientPhone.setText(ValueUtils.orEmpty(emrInstance.getHumanMobile()));
        patientIdNumber.setText(ValueUtils.orEmpty(emrInstance.getHumanIdentityCard()));
        socialSecurityNumber.setText(ValueUtils.orEmpty(emrInstance.getInfoSocialNumber()));
        localHospitalName.setText(ValueUtils.orEmpty(emrInstance.getInfoHospitalName()));
        if (ValueUtils.toInt(emrInstance.getProcessBeRunning()) == 1) {
            completeView.setEnabled(true);
            actionButton.setText("视频");
        } else {
            completeView.setEnabled(false);
            actionButton.setText("接待");
        }
        if (ValueUtils.toInt(emrInstance.getProcessBeDone()) == 1) {// 已完成
            if (getView() != null) {
                getView().findViewById(R.id.rl_bottom_bar).setVisibility(View.GONE);
                getView().findViewById(R.id.v_divider).setVisibility(View.GONE);
                examinationEdit.setVisibility(View.GONE);
                examinationLayout.setClickable(false);
                diagnoseResultEdit.setVisibility(View.GONE);
                diagnoseResultLayout.setClickable(false);
                prescriptionEdit.setVisibility(View.GONE);
                prescriptionLayout.setClickable(false);
                adviceEdit.setVisibility(View.GONE);
                adviceLayout.setClickable(false);
            }
        }
        if (ValueUtils.toInt(emrInstance.getProcessBeError()) == 1) {// 流程出错
            if (getView() != null) {
                getView().findViewById(R.id.rl_bottom_bar).setVisibility(View.GONE);
                getView().findViewById(R.id.v_divider).setVisibility(View.GONE);
                examinationEdit.setVisibility(View.GONE);
                examinationLayout.setClickable(false);
                diagnoseResultEdit.setVisibility(View.GONE);
                diagnoseResultLayout.setClickable(false);
                prescriptionEdit.setVisibility(View.GONE);
                prescriptionLayout.setClickable(false);
                adviceEdit.setVisibility(View.GONE);
                adviceLayout.setClickable(false);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result with data is applied; an empty returned text is stored as "无".
        if (resultCode == Activity.RESULT_OK && data != null) {
            String content = data.getStringExtra("content_text");
            if (TextUtils.isEmpty(content)) {
                content = "无";
            }
            String medications = data.getStringExtra("medications");
            if (TextUtils.isEmpty(medications)) {
            }
            // Without loaded content there is nothing to write into, so the record is reloaded
            // instead.
            if (instanceContent == null) {
                ToastUtils.showMessage("编辑失败, 病历数据获取出错, 请稍后重试");
                loadCase();
            } else {
                // Every saved edit is tagged with the doctor type "remote".
                instanceContent.setDoctorType("remote");
                switch (requestCode) {
                    case requestExamination:
                        instanceContent.setRemoteOfferContent(content);
                        break;
                    case requestDiagnosis:
                        instanceContent.setRemoteDiagnosis(content);
                        break;
                    case requestAdvice:
                        instanceContent.setRemoteAdvice(content);
                        break;
                    // A prescription result is not saved through instanceContent; the list is
                    // hidden and the whole case is reloaded, which fetches the prescription again.
                    case requestPrescription:
                        prescriptionContainer.setVisibility(View.GONE);
                        loadCase();
                        return;
                }
                ((EmrInstancePresenter) presenter).saveInstanceContent(instanceContent);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Open dialogs are dismissed before the fragment goes; the tip dialog reference is also
        // cleared so it is not reused.
        if (completeDialog != null && completeDialog.isShowing()) {
            completeDialog.dismiss();
        }
        super.onDestroy();
        if (loadingDialog5 != null) {
            loadingDialog5.dismiss();
            loadingDialog5.cancel();
            loadingDialog5 = null;
        }
    }
}
