/*
 * Lets a doctor write a diagnosis for a consultation passed in the Intent, optionally attach
 * medications from a medication guide, and submit both through MedicationGuidePresenter. When the
 * consultation's process has getBeRunning equal to 1, the presenter's loadGuide is called, and
 * showDiagnosis turns the screen read-only. A guide picked in MedicationGuideListActivity comes
 * back through onActivityResult as JSON and is handed to the presenter. The medications field
 * holds whatever list showMedications last received, and that list is what gets submitted. After a
 * successful submit the screen sends a status message, broadcasts an update and checks the process
 * again; the submitted flag makes it return RESULT_OK when it closes.
 */
package com.cysaria.health.doctor.ui.activity.consultation;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.cysaria.agoraio.rtc.AgoraManager;
import com.cysaria.health.common.entity.message.ConsultationMessage;
import com.cysaria.health.common.entity.user.Doctor;
import com.cysaria.health.common.entity.user.Patient;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.DensityUtils;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.widget.bar.NormalTitleBar;
import com.cysaria.health.common.widget.dialog.DialogActionListener;
import com.cysaria.health.common.widget.dialog.LoadingDialog;
import com.cysaria.health.common.widget.dialog.NotifyDialog;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.view2.MedicationView;
import com.cysaria.health.doctor.consultation.presenter.MedicationGuidePresenter;
import com.cysaria.health.doctor.entity.consultation.Consultation;
import com.cysaria.health.doctor.entity.consultation.ConsultationProcess;
import com.cysaria.health.doctor.ui.activity.drug.MedicationGuideListActivity;
import com.cysaria.health.drug.common.entity.Medication;
import com.cysaria.health.drug.common.entity.MedicationGuide;
import com.cysaria.ksoap.client.health.entity.Diagnosis;

import java.util.List;

public class AddConsultationDiagnosisResultActivity extends BaseActivity implements MedicationView {

    private EditText diagnosisInput;
    private View resultLayout;
    private TextView resultText;
    private NotifyDialog confirmDialog;
    private View guideLayout, cancelView;

    private Patient patient;
    private LoadingDialog loadingDialog;
    private Consultation consultation;


    /**
     * Set after a successful submit and never cleared; setResultIfSubmitted turns it into
     * RESULT_OK on back press or closeActivity.
     */
    private boolean submitted = false;
    /**
     * Only showMedications assigns this field, and the cancel view sets it to null;
     * submitMedications sends whatever is here, null included.
     */
    private List<Medication> medications;

    @Override
    protected BasePresenter createPresenter() {
        return applyStatusBar();
    }

    protected MedicationGuidePresenter applyStatusBar() {
        return new MedicationGuidePresenter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 5 is the one used when opening MedicationGuideListActivity; the guide
        // arrives as a JSON string extra and is parsed with Gson before the presenter loads its
        // medications.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 5:
                    String json = data.getStringExtra("MedicationGuide");
                    Gson gson = new Gson();
                    MedicationGuide guide = gson.fromJson(json, MedicationGuide.class);
                    ((MedicationGuidePresenter) presenter).loadMedications(guide);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_consultation_diagnosis_result);

        Log.d("PrivateTag", "onCreate");
        initViews();
        // setListeners is skipped when there is no consultation, since the activity is already
        // finishing.
        if (loadConsultationFromIntent()) {
            setListeners();
        }
    }

    private void initViews() {
        resultText = (TextView) findViewById(R.id.tv_diagnosis_result);
        resultLayout = findViewById(R.id.layout_add_diagnosis_result);
        diagnosisInput = (EditText) findViewById(R.id.et_diagnosis_result);
        guideLayout = findViewById(R.id.layout_add_medical_guide);
        cancelView = findViewById(R.id.tv_cancel);
    }

    private boolean loadConsultationFromIntent() {
        Intent intent = getIntent();
        consultation = intent.getParcelableExtra("Consultation");
        if (consultation == null) {
            finish();
        }else {
            patient = consultation.getPatient();
            // Runs only in this branch because checkConsultationProcess dereferences consultation.
            checkConsultationProcess();
        }
        return consultation != null;
    }

    private void checkConsultationProcess() {
        ConsultationProcess process = consultation.getConsultationProcess();
        // Only a value of 1 triggers the load by process id; any other value leaves the form
        // editable and nothing is fetched.
        if (process.getBeRunning() == 1) {
            ((MedicationGuidePresenter) presenter).loadGuide(process.getId());
        }
    }

    private void setListeners() {
        NormalTitleBar titleBar = (NormalTitleBar) findViewById(R.id.titleBar);
        TextView rightTv = titleBar.getRightTv();
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed only for the empty check; the dialog's submit reads the input again and
                // sends it untrimmed.
                String diagnosisResult = diagnosisInput.getText().toString().trim();
                if (TextUtils.isEmpty(diagnosisResult)) {
                    ToastUtils.showToast(AddConsultationDiagnosisResultActivity.this, getString(R.string.consultation_diagnosis_result_cannot_be_empty));
                }else {
                    showSubmitDialog();
                }
            }
        });

        guideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddConsultationDiagnosisResultActivity.this, MedicationGuideListActivity.class);
                intent.putExtra("User", patient);
                // Request code 5 must match the case handled in onActivityResult.
                intent.putExtra("action", 1);
                startActivityForResult(intent, 5);
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing goes through showMedications with null, so the field, the drawn rows
                // and the cancel view are reset together.
                showMedications((List<Medication>) null);
            }
        });
    }

    private void showSubmitDialog() {
        // The dialog and its listener are built once and reused; the listener reads the input and
        // the medications field at click time, so later edits are still picked up.
        if (confirmDialog == null) {
            confirmDialog = new NotifyDialog(this, true, getString(R.string.add_consultation_diagnosis_result_notify), getString(R.string.reply), "直接添加");
            confirmDialog.setOnDialogActionListener(new DialogActionListener() {

                @Override
                public void onConfirm() {
                    // The confirm button does not submit; it opens the comment list for this
                    // consultation.
                    Intent intent = new Intent(AddConsultationDiagnosisResultActivity.this, ConsultationCommentListActivity.class);
                    intent.putExtra("Consultation", consultation);
                    startActivity(intent);

                }

                @Override
                public void onCancel() {
                    // The cancel button is the one that submits, with the text as typed and the
                    // current medications, and it also records an analytics event.
                    String result = diagnosisInput.getText().toString();
                    ((MedicationGuidePresenter) presenter).submitMedications(consultation, result, medications);
                    MobclickAgent.onEvent(AddConsultationDiagnosisResultActivity.this, "finish_advisory_advice");
                }
            });
        }
        confirmDialog.show();
    }

    private void sendStatusMessage(int consultationState) {
        ConsultationMessage message = buildStatusMessage(consultationState);
        AgoraManager.getInstance().sendConsultationMessage(message);
    }

    private ConsultationMessage buildStatusMessage(int consultationState) {
        // Packs consultation, doctor and patient identities with the given state and the current
        // time into one message; the doctor comes from the App singleton, and patient must already
        // be set by loadConsultationFromIntent.
        Doctor doctor = App.getInstance().getDoctor();
        return new ConsultationMessage(
                consultation.getId(),
                consultation.getConsultationProcess().getId(),
                consultation.getTitle(),

                doctor.getId(),
                doctor.getChatID(),
                doctor.getRealName(),
                doctor.getAvatarId(),

                patient.getId(),
                patient.getChatID(),
                patient.getName(),
                patient.getAvatarId(),

                consultationState,
                1,
                System.currentTimeMillis());
    }

    @Override
    public void onSubmitSuccess() {
        // On success the flag is set, a status message with state 104 is sent and the update
        // broadcast goes out; CompleteConsultationListActivity reloads on that action.
        // checkConsultationProcess then runs again for the process.
        submitted = true;
        ToastUtils.showToast(AddConsultationDiagnosisResultActivity.this, getString(R.string.add_consultation_diagnosis_result_success));
        sendStatusMessage(104);
        getLocalBroadcastManager().sendBroadcast(new Intent("doctor_update_consultation"));
        checkConsultationProcess();
    }

    @Override
    public void onSubmitFailure() {
        ToastUtils.showToast(AddConsultationDiagnosisResultActivity.this, getString(R.string.add_consultation_diagnosis_result_failure));
    }

    @Override
    public void setSubmitEnabled(boolean isEnabled) {
        // Toggles whether the title bar's right text takes clicks; the loading dialog's dismiss
        // listener sets it back to enabled.
        NormalTitleBar titleBar = (NormalTitleBar) findViewById(R.id.titleBar);
        TextView rightTv = titleBar.getRightTv();
        rightTv.setClickable(isEnabled);
    }

    @Override
    public void showDiagnosis(Diagnosis diagnosisResult) {
        // Switches to read-only: the saved result replaces the input, onCancel is called, and the
        // submit text in the title bar is hidden.
        String result = diagnosisResult.getResult();
        resultText.setVisibility(View.VISIBLE);
        resultText.setText(result);
        resultLayout.setVisibility(View.GONE);
        onCancel();
        NormalTitleBar titleBar = (NormalTitleBar) findViewById(R.id.titleBar);
        titleBar.getRightTv().setVisibility(View.GONE);

        String medicationsJson = diagnosisResult.getMedications();
        List<Medication> medications = null;
        // Medications come as a JSON array. Malformed JSON is only logged and handled like an
        // empty list, so the guide row is hidden.
        if (!TextUtils.isEmpty(medicationsJson)) {
            try {
                medications = new Gson().fromJson(medicationsJson, new TypeToken<List<Medication>>(){}.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }

        if (medications != null && medications.size() > 0) {
            // The guide row then becomes a plain label with no arrow and stops taking clicks, so
            // no new guide can be picked.
            showMedications(medications);
            TextView actionTv = (TextView) guideLayout.findViewById(R.id.tv_item_text);
            actionTv.setText("用药指南");
            guideLayout.findViewById(R.id.iv_next).setVisibility(View.GONE);
            guideLayout.setClickable(false);
        }else {
            guideLayout.setVisibility(View.GONE);
        }
        // showMedications has just shown the cancel view for a non-empty list; hiding it after
        // that call keeps the read-only list from being cleared.
        cancelView.setVisibility(View.GONE);
    }

    @Override
    public void loadMore() {

    }

    @Override
    public void showAddGuideFailure() {
        ToastUtils.showToast(this, "添加用药指南失败,请稍后再试");
    }

    @Override
    public void showMedications(List<Medication> medications) {
        // Stored before drawing so that a later submit sends exactly the list that is on screen.
        this.medications = medications;
        LinearLayout medicationListLayout = (LinearLayout) findViewById(R.id.ll_medication_list);
        // Old rows are removed first, so each call replaces the list instead of appending to it.
        if (medicationListLayout.getChildCount() > 0) {
            medicationListLayout.removeAllViews();
        }
        if (medications != null) {
            for (Medication medication : medications) {
                String drugName = medication.getDrugName();
                String administrationRoute = medication.transformAdministrationRouteToString(getResources());
                String dosage = medication.getDosage() + medication.transformDosageUnitToString(getResources());
                String frequency = medication.transformFrequencyUnitToString(getResources());

                // Each row is the drug name on one line, then route, dosage and frequency
                // separated by tabs; a dosage of 5 with unit text mg reads 5mg.
                String info = drugName + "\n" + administrationRoute + "\t\t\t" + dosage + "\t\t\t" + frequency;

                TextView infoTv = new TextView(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // A 1 dp top margin between white rows leaves a thin gap that acts as a divider.
                lp.setMargins(0, DensityUtils.dpToPx(this, 1), 0, 0);
                infoTv.setText(info);
                int padding = DensityUtils.dpToPx(AddConsultationDiagnosisResultActivity.this, 12);
                infoTv.setPadding(padding, padding, padding, padding);
                infoTv.setBackgroundColor(Color.WHITE);
                medicationListLayout.addView(infoTv, lp);
            }
        }

        // The cancel view is shown only when there are rows to clear.
        if (medications != null && medications.size() > 0) {
            cancelView.setVisibility(View.VISIBLE);
        }else {
            cancelView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDismiss2() {

    }

    @Override
    public void showLoadingIndicator() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, getString(R.string.loading), true);
            // Registered once with the dialog; every dismissal enables the submit text again,
            // whether the request succeeded or not.
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    setSubmitEnabled(true);
                }
            });
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoadingIndicator() {
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    private void setResultIfSubmitted() {
        // Without a successful submit no result is set, so the caller gets the default cancelled
        // result.
        if (submitted) setResult(RESULT_OK);
    }

    @Override
    public void closeActivity() {
        // The result has to be set before the base class closes the activity, or it would not
        // reach the caller.
        setResultIfSubmitted();
        super.closeActivity();
    }

    @Override
    public void onBackPressed() {
        // As in closeActivity, the result is set before the default back handling finishes the
        // activity.
        setResultIfSubmitted();
        super.onBackPressed();
    }
}
