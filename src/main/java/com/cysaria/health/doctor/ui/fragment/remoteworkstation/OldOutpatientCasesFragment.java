/*
 * Displays one medical record for a remote doctor and lets them edit four sections of it:
 * examination, diagnosis, prescription and advice. The record passed in the "emr_instance"
 * argument is loaded in two stages through the presenter: onInstanceLoaded fills the patient
 * header, then requests the content, which arrives in showInstanceContent. Section edits go out to
 * editor activities and come back in onActivityResult, which writes the text into the cached
 * InstanceContent and saves it; onEditSuccess then redraws from that same object. Editing is
 * allowed only while completeView is enabled, which fillPatientInfo sets from the process flags.
 * Accepting the patient or finishing the record reloads everything through refreshRecord.
 */
package com.cysaria.health.doctor.ui.fragment.remoteworkstation;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.permission.PermissionRequester;
import com.cysaria.health.common.ui.activities.NormalTextEditActivity;
import com.cysaria.health.common.ui.fragments.BaseFragment;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.utils.ValueUtils;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.mvp.presenter.diagnosis.EmrInstancePresenter;
import com.cysaria.health.doctor.diagnosis.EmrInstanceView;
import com.cysaria.health.doctor.entity.remoteworkstation.LocalTouch;
import com.cysaria.health.doctor.ui.activity.remoteworkstation.EMRPrescriptionEditActivity;
import com.cysaria.health.doctor.widget.EMRInfoView;
import com.cysaria.health.doctor.widget.EMRItemView;
import com.cysaria.health.drug.common.entity.EmrPrescription;
import com.cysaria.ksoap.client.diagnosis.entity.EmrInstanceBO2;
import com.cysaria.ksoap.client.diagnosis.entity.InstanceContent;

import java.io.Serializable;

/**
 * Every presenter call below casts the base presenter to EmrInstancePresenter, so createPresenter
 * must keep returning that type.
 */
public class OldOutpatientCasesFragment extends BaseFragment implements EmrInstanceView {
    /**
     * Record id read from the arguments in loadRecord; refreshRecord can only reload when this is
     * non-empty, otherwise it shows the update-error view.
     */
    private String emrInstanceId;
    /**
     * Used as the argument to finishDiagnosis, and also checked for emptiness before the patient
     * can be received.
     */
    private String processId;
    /**
     * Last content delivered by the presenter, null until the first content load. onActivityResult
     * mutates it in place before saving, and onEditSuccess redraws from it.
     */
    private InstanceContent instanceContent;
    /**
     * Built lazily on first use, and released and set to null in onDestroy.
     */
    private QMUITipDialog progressDialog;
    /**
     * Built once on first use and reused by every later completion request.
     */
    private QMUIDialog completeDialog;

    /**
     * Serves as both the loading overlay and the error-with-retry view for the whole screen.
     */
    private QMUIEmptyView emptyView;
    private EMRInfoView patientName;
    private EMRInfoView patientAge;
    private EMRInfoView patientSex;
    private EMRInfoView patientPhone;
    private EMRInfoView patientIdNumber;
    private EMRInfoView socialSecurityCardNumber;
    private EMRInfoView localHospitalName;
    private TextView historyOfPresentIllness;
    /**
     * Vital-sign rows filled from the JSON in the content's local base touch; any row whose value
     * is empty is made INVISIBLE, which keeps its layout space.
     */
    private EMRInfoView height, weight, bodyTemperature, bloodPressure, heartRate;
    private TextView historyOfPastIllness;
    private TextView allergicHistory;

    /**
     * Each section has an item view that supplies the edit click and a text view holding the
     * current value. The text is passed to the editor as its starting content and is rewritten
     * from InstanceContent.
     */
    private EMRItemView examinationItem;
    private TextView examination;
    private EMRItemView diagnoseResultItem;
    private TextView diagnoseResult;
    private EMRItemView prescriptionItem;
    private TextView prescription;
    private EMRItemView doctorAdviceItem;
    private TextView doctorAdvice;

    /**
     * Its label, set in fillPatientInfo, decides which permission flow a click starts.
     */
    private TextView actionButton;
    /**
     * Its enabled state works as the "patient received" gate for all four section editors.
     */
    private View completeView;

    /**
     * These codes tell onActivityResult which section's editor returned. They must be final
     * constants with distinct values because they are used as switch case labels.
     */
    private final int examinationRequestCode = 101;
    private final int diagnoseRequestCode = 102;
    private final int adviceRequestCode = 103;
    private final int prescriptionRequestCode = 104;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to the typed factory so the casts to EmrInstancePresenter elsewhere hold.
        return createPresenter2();
    }

    protected EmrInstancePresenter createPresenter2() {
        return new EmrInstancePresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_outpatient_cases, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: bindViews must run before bindListeners and loadRecord, because both
        // of those dereference the bound fields (loadRecord calls showLoading on emptyView).
        showLoading2();
        bindViews(view);
        bindListeners(view);
        loadRecord();
    }

    private void bindViews(View view) {
        emptyView = view.findViewById(R.id.emptyView);
        patientName = view.findViewById(R.id.eiv_patient_name);
        patientAge = view.findViewById(R.id.eiv_patient_age);
        patientSex = view.findViewById(R.id.eiv_patient_sex);
        patientPhone = view.findViewById(R.id.eiv_patient_phone_number);
        patientIdNumber = view.findViewById(R.id.eiv_patient_id_number);
        socialSecurityCardNumber = view.findViewById(R.id.eiv_patient_social_security_card_number);
        localHospitalName = view.findViewById(R.id.eiv_local_hospital_name);
        historyOfPresentIllness = view.findViewById(R.id.tv_history_of_present_illness);
        height = view.findViewById(R.id.eiv_height);
        weight = view.findViewById(R.id.eiv_weight);
        bodyTemperature = view.findViewById(R.id.eiv_body_temperature);
        bloodPressure = view.findViewById(R.id.eiv_blood_pressure);
        heartRate = view.findViewById(R.id.eiv_heart_rate);
        historyOfPastIllness = view.findViewById(R.id.tv_history_of_past_illness);
        allergicHistory = view.findViewById(R.id.tv_allergic_history);

        examinationItem = view.findViewById(R.id.emr_item_examination);
        examination = view.findViewById(R.id.tv_examination);
        diagnoseResultItem = view.findViewById(R.id.emr_item_diagnose_result);
        diagnoseResult = view.findViewById(R.id.tv_diagnose_result);
        prescriptionItem = view.findViewById(R.id.emr_item_prescription);
        prescription = view.findViewById(R.id.tv_prescription);
        doctorAdviceItem = view.findViewById(R.id.emr_item_doctor_advice);
        doctorAdvice = view.findViewById(R.id.tv_doctor_advice);

        actionButton = view.findViewById(R.id.tv_action);
        completeView = view.findViewById(R.id.tv_complete);
    }

    private void bindListeners(View view) {
        // Opens the text editor prefilled with the current examination text. If completeView is
        // disabled because the patient has not been received, it shows a toast instead.
        examinationItem.addOnEditClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (completeView.isEnabled()) {
                    Intent intent = new Intent(getActivity(), NormalTextEditActivity.class);
                    intent.putExtra("title_text", "检查");
                    intent.putExtra("hint_text", "填写需要做的检查");
                    intent.putExtra("intercept_back", true);
                    intent.putExtra("content_text", examination.getText().toString());
                    startActivityForResult(intent, examinationRequestCode);
                } else {
                    ToastUtils.showMessage("请先接待患者");
                }
            }
        });

        // Same gate and editor as the examination item, but for the diagnosis text with
        // diagnoseRequestCode.
        diagnoseResultItem.addOnEditClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (completeView.isEnabled()) {
                    Intent intent = new Intent(getActivity(), NormalTextEditActivity.class);
                    intent.putExtra("title_text", "检查结果");
                    intent.putExtra("hint_text", "填写检查结果");
                    intent.putExtra("intercept_back", true);
                    intent.putExtra("content_text", diagnoseResult.getText().toString());
                    startActivityForResult(intent, diagnoseRequestCode);
                } else {
                    ToastUtils.showMessage("请先接待患者");
                }
            }
        });

        // The prescription uses its own editor and passes the current text under "medications";
        // onActivityResult reads the result back under that same key.
        prescriptionItem.addOnEditClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (completeView.isEnabled()) {
                    Intent intent = new Intent(getActivity(), EMRPrescriptionEditActivity.class);
                    intent.putExtra("medications", prescription.getText());
                    startActivityForResult(intent, prescriptionRequestCode);
                } else {
                    ToastUtils.showMessage("请先接待患者");
                }
            }
        });

        // Same gate and editor as the other text sections, but for the advice text with
        // adviceRequestCode.
        doctorAdviceItem.addOnEditClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (completeView.isEnabled()) {
                    Intent intent = new Intent(getActivity(), NormalTextEditActivity.class);
                    intent.putExtra("title_text", "医嘱");
                    intent.putExtra("hint_text", "填写医嘱");
                    intent.putExtra("intercept_back", true);
                    intent.putExtra("content_text", doctorAdvice.getText().toString());
                    startActivityForResult(intent, adviceRequestCode);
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
                // Compares against the label that fillPatientInfo sets for a running process. Any
                // other label, meaning the not-yet-received state, leads to requestCallPermission
                // and then receivePatient.
                if (actionButton.getText().toString().equals("视频")) {
                    requestVideoPermission();
                } else {
                    requestCallPermission();
                }
            }
        });
    }

    private void showCompleteDialog() {
        // The dialog is built only once; its finish action dismisses the dialog and then calls
        // finishDiagnosis, whose success arrives in onCompleteSuccess.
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
     * Reads the record from the arguments, stores its id and process id for later reloads and
     * actions, and starts the first presenter load. With no argument bundle it shows the
     * load-error view, whose retry calls this method again.
     */
    private void loadRecord() {
        showLoading();
        Bundle bundle = getArguments();
        if (bundle != null) {
            Serializable emrObj = bundle.getSerializable("emr_instance");
            if (emrObj != null && emrObj instanceof EmrInstanceBO2) {
                EmrInstanceBO2 emr = (EmrInstanceBO2) emrObj;
                emrInstanceId = emr.getId();
                processId = emr.getProcessId();
                ((EmrInstancePresenter) presenter).loadEmrInstance(emrInstanceId);
            }
        } else {
            showInstanceLoadError();
        }
    }

    /**
     * Reloads using the stored id rather than the arguments. The toast appears only while the
     * fragment is resumed, because presenter callbacks such as onAcceptSuccess also call this
     * method.
     */
    private void refreshRecord() {
        if (isResumed()) {
            ToastUtils.showMessage("正在刷新病历...");
        }
        showLoading();
        if (!TextUtils.isEmpty(emrInstanceId)) {
            ((EmrInstancePresenter) presenter).loadEmrInstance(emrInstanceId);
        } else {
            showInstanceError();
        }
    }

    private void requestVideoPermission() {
        // Asks for the storage, camera, phone-state and audio permissions, passing the explanation
        // message for a denial.
        checkPermissions(new PermissionRequester() {
            @Override
            public boolean onPermissionsGranted() {
                // Video needs the local user name from the loaded content; when content has not
                // loaded or the name is empty, the user sees a toast.
                if (instanceContent == null || TextUtils.isEmpty(instanceContent.getLocalUserName())) {
                    ToastUtils.showMessage("基层信息获取失败, 无法开启视频");
                }
                return false;
            }
        }, "没有权限,聊天功能需要储存空间,相机,录音等权限"
                , Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.CAMERA
                , Manifest.permission.READ_PHONE_STATE
                , Manifest.permission.RECORD_AUDIO
        );
    }

    private void requestCallPermission() {
        checkPermissions(new PermissionRequester() {
            @Override
            public boolean onPermissionsGranted() {
                // Receiving the patient is allowed only once a process id has been read from the
                // record. A success triggers onAcceptSuccess.
                if (!TextUtils.isEmpty(processId)) {
                    ((EmrInstancePresenter) presenter).receivePatient(emrInstanceId);
                } else {
                    ToastUtils.showMessage("获取病历失败, 请稍后重试");
                }
                return false;
            }
        }, "需要授予电话通讯权限", Manifest.permission.READ_PHONE_STATE);
    }

    @Override
    public void showLoading() {
        // show(true) puts emptyView in its loading state over the content.
        emptyView.show(true);
    }

    @Override
    public void hideLoading() {
        emptyView.hide();
    }

    @Override
    public void showLoadingDialog() {
        if (progressDialog == null) {
            progressDialog = new QMUITipDialog.Builder(getActivity())
                    .setTipWord("病历更新中...")
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .create(false);
        }
        progressDialog.show();
    }

    @Override
    public void hideLoadingDialog() {
        // Hides only a dialog that exists and is showing, so this is a no-op before the first
        // showLoadingDialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.hide();
        }
    }

    @Override
    public void onInstanceLoaded(EmrInstanceBO2 emrInstance) {
        // The first stage of the load; the header is filled before the content request so that the
        // editing gates are set early.
        fillPatientInfo(emrInstance);
        ((EmrInstancePresenter) presenter).loadInstanceContentById(emrInstance.getId());
    }

    @Override
    public void showInstanceError() {
        // This retry goes through refreshRecord, which uses the stored id. showInstanceLoadError's
        // retry instead re-reads the arguments through loadRecord.
        emptyView.show(false, R.drawable.ic_network_error_common, "更新病历信息失败", "点击按钮重试", "重试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshRecord();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showInstanceContent(InstanceContent instanceContent) {
        // Cached so that later edits can mutate and save this same object.
        this.instanceContent = instanceContent;

        historyOfPresentIllness.setText(ValueUtils.orEmpty(instanceContent.getLocalComplain()));

        try {
            // Gson returns null for a null JSON string, so a missing value ends in an exception on
            // the first getter. That exception, like malformed JSON, is caught below and leaves
            // the vitals rows as they were.
            LocalTouch touch = new Gson().fromJson(instanceContent.getLocalBaseTouch(), LocalTouch.class);

            String heightStr = touch.getHeight();
            if (TextUtils.isEmpty(heightStr)) {
                height.setVisibility(View.INVISIBLE);
            } else {
                // A unit suffix is appended to the raw string; for example "170" becomes "170cm".
                height.setText(heightStr + "cm");
            }

            String weightStr = touch.getWeight();
            if (TextUtils.isEmpty(weightStr)) {
                weight.setVisibility(View.INVISIBLE);
            } else {
                weight.setText(weightStr + "kg");
            }

            String temperatureStr = touch.getTemperature();
            if (TextUtils.isEmpty(temperatureStr)) {
                bodyTemperature.setVisibility(View.INVISIBLE);
            } else {
                bodyTemperature.setText(temperatureStr + "˚C");
            }

            String bloodStr = touch.getBlood();

            // A value of just "/" counts as missing, so the row is hidden; "120/80" shows as
            // "120/80mmHg".
            if (!TextUtils.isEmpty(bloodStr) && bloodStr.equals("/")) {
                bloodStr = "";
            }
            if (TextUtils.isEmpty(bloodStr)) {
                bloodPressure.setVisibility(View.INVISIBLE);
            } else {
                bloodPressure.setText(bloodStr + "mmHg");
            }

            String heartrateStr = touch.getHeartrate();
            if (TextUtils.isEmpty(heartrateStr)) {
                heartRate.setVisibility(View.INVISIBLE);
            } else {
                heartRate.setText(heartrateStr + "bpm");
            }

        } catch (Exception e) {
            // A failure in the vitals block affects only the vitals; the history and section
            // fields below are still set.
            e.printStackTrace();
            ToastUtils.showMessage("获取查体数据失败");
        }

        // Each field goes through orEmpty before it is shown.
        historyOfPastIllness.setText(ValueUtils.orEmpty(instanceContent.getRemoteComplain()));
        allergicHistory.setText(ValueUtils.orEmpty(instanceContent.getAllergyHistory()));
        examination.setText(ValueUtils.orEmpty(instanceContent.getRemoteOfferContent()));
        diagnoseResult.setText(ValueUtils.orEmpty(instanceContent.getRemoteDiagnosis()));
        prescription.setText(ValueUtils.orEmpty(instanceContent.getRemoteRecipe()));
        doctorAdvice.setText(ValueUtils.orEmpty(instanceContent.getRemoteAdvice()));
    }

    /**
     * The prescription callbacks do nothing here; the prescription section shows the content's
     * remote recipe text instead.
     */
    @Override
    public void showPrescriptionLoading() {

    }

    @Override
    public void showPrescription(EmrPrescription emrPrescription) {

    }

    @Override
    public void showPrescriptionError() {

    }

    @Override
    public void onEditSuccess() {
        // Redraws from the cached object that onActivityResult already updated, without a new
        // server load.
        showInstanceContent(instanceContent);
        ToastUtils.showMessage("编辑完成");
    }

    @Override
    public void showInstanceLoadError() {
        emptyView.show(false, R.drawable.ic_network_error_common, "获取病历信息失败", "点击按钮重试", "重试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts again from the arguments, which also picks up the record id if it was
                // never stored.
                loadRecord();
            }
        });
    }

    @Override
    public void onUpdateFailed() {
        ToastUtils.showMessage("更新病历失败,请稍后重试");
    }

    @Override
    public void onAcceptSuccess() {
        // Reloading lets fillPatientInfo see the running flag, which enables editing and switches
        // the action label. RESULT_OK tells the host activity's caller that the record changed.
        ToastUtils.showMessage("已接待患者, 正在更新病历状态...");
        refreshRecord();
        getActivity().setResult(Activity.RESULT_OK);
    }

    @Override
    public void onCompleteSuccess() {
        // Reloading lets fillPatientInfo see the done flag and make the screen read-only.
        ToastUtils.showMessage("已完成病历");
        refreshRecord();
        getActivity().setResult(Activity.RESULT_OK);
    }

    /**
     * Copies the patient fields into the header, then sets the editing gate and read-only state
     * from the process flags.
     */
    private void fillPatientInfo(EmrInstanceBO2 emrInstance) {
        patientName.setText(ValueUtils.orEmpty(emrInstance.getHumanRealName()));
        patientAge.setText(ValueUtils.orEmpty(emrInstance.getHumanAge()));
        patientSex.setText(ValueUtils.orEmpty(emrInstance.getHumanSex()));
        patientPhone.setText(ValueUtils.orEmpty(emrInstance.getHumanMobile()));
        patientIdNumber.setText(ValueUtils.orEmpty(emrInstance.getHumanIdentityCard()));
        socialSecurityCardNumber.setText(ValueUtils.orEmpty(emrInstance.getInfoSocialNumber()));
        localHospitalName.setText(ValueUtils.orEmpty(emrInstance.getInfoHospitalName()));

        // The flag is converted with toInt; a value of 1 means the patient has been received. That
        // enables completion and editing and labels the action for video. Any other value keeps
        // editing disabled and labels the action for receiving the patient.
        if (ValueUtils.toInt(emrInstance.getProcessBeRunning()) == 1) {
            completeView.setEnabled(true);
            actionButton.setText("视频");
        } else {
            completeView.setEnabled(false);
            actionButton.setText("接待");
        }

        // A completed record hides the bottom bar and becomes read-only
        if (ValueUtils.toInt(emrInstance.getProcessBeDone()) == 1 && getView() != null) {
            // getView() is used because the bottom bar is not among the bound fields.
            getView().findViewById(R.id.rl_bottom_bar).setVisibility(View.GONE);
            examinationItem.setEditable(false);
            diagnoseResultItem.setEditable(false);
            prescriptionItem.setEditable(false);
            doctorAdviceItem.setEditable(false);
        }

        // A record in error state hides the bottom bar and becomes read-only
        if (ValueUtils.toInt(emrInstance.getProcessBeError()) == 1 && getView() != null) {
            getView().findViewById(R.id.rl_bottom_bar).setVisibility(View.GONE);
            examinationItem.setEditable(false);
            diagnoseResultItem.setEditable(false);
            prescriptionItem.setEditable(false);
            doctorAdviceItem.setEditable(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data leave the record untouched.
        if (resultCode == Activity.RESULT_OK && data != null) {
            String contentText = data.getStringExtra("content_text");
            // An empty result is replaced with the placeholder text before saving, so a cleared
            // section is stored as that placeholder rather than as an empty value.
            if (TextUtils.isEmpty(contentText)) {
                contentText = "无";
            }
            // Both extras are read whatever the request code; the switch below chooses which one
            // is used. The prescription uses medications, and every other section uses
            // content_text.
            String m = data.getStringExtra("medications");
            if (TextUtils.isEmpty(m)) {
                m = "无";
            }
            final String medications = m;

            // Null here means the content never loaded, so the edit cannot be applied; the record
            // is reloaded from the arguments instead.
            if (instanceContent == null) {
                ToastUtils.showMessage("编辑失败, 病历数据获取出错, 请稍后重试");
                loadRecord();
            } else {
                // The doctor type is set to "remote" before every save, whichever section changed.
                instanceContent.setDoctorType("remote");
                switch (requestCode) {
                    case examinationRequestCode:
                        instanceContent.setRemoteOfferContent(contentText);
                        break;
                    case diagnoseRequestCode:
                        instanceContent.setRemoteDiagnosis(contentText);
                        break;
                    case prescriptionRequestCode:
                        instanceContent.setRemoteRecipe(medications);
                        break;
                    case adviceRequestCode:
                        instanceContent.setRemoteAdvice(contentText);
                        break;
                    // For an unknown request code the content is still saved, with only the doctor
                    // type changed.
                    default:
                        break;
                }
                ((EmrInstancePresenter) presenter).saveInstanceContent(instanceContent);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Both dialogs are dismissed before and after super.onDestroy so that neither window
        // outlives the fragment. The progress dialog reference is cleared so it is not reused.
        if (completeDialog != null && completeDialog.isShowing()) {
            completeDialog.dismiss();
        }
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog.cancel();
            progressDialog = null;
        }
    }
}
