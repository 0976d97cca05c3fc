/*
 * Lets a doctor ask to add a patient, either as a consultation patient or as a home patient, by
 * sending an invite with a typed reason. onCreate reads a patient id string from the intent and
 * asks the PatientInvitePresenter to load that patient while the LoadDataLayout shows loading. The
 * presenter answers through showPatient, showLoadError or showError. Each button checks
 * DoctorHelper.isDoctorActive, records the invite type and opens one reused reason dialog.
 * Confirming the dialog builds an InviteMessage from the loaded patient and the current doctor and
 * passes it to sendInvite; the result comes back as a toast.
 */
package com.cysaria.health.doctor.ui.activity.patient;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ganxin.library.LoadDataLayout;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.entity.message.InviteMessage;
import com.cysaria.health.common.entity.user.Doctor;
import com.cysaria.health.common.entity.user.Patient;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.DateUtils;
import com.cysaria.health.common.utils.ImageLoader;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.widget.dialog.DialogActionListener;
import com.cysaria.health.common.widget.dialog.EditTextDialog;
import com.cysaria.health.common.widget.dialog.LoadingDialog;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.presenter.patient.PatientInvitePresenter;
import com.cysaria.health.doctor.view.patient.PatientView;
import com.cysaria.health.doctor.auth.DoctorHelper;

public class SavePatientActivity extends BaseActivity implements PatientView {


    private LoadDataLayout loadLayout;
    private ImageView avatarView;
    private TextView nameView;
    private TextView genderView;
    private TextView ageView;
    private Button consultationButton;
    private Button homeButton;

    private LoadingDialog loadingDialog;
    /**
     * Holds the string sent under the "patient" extra, which PatientInfoDetailActivity fills with
     * the account id.
     */
    private String patientId;
    /**
     * Set by showPatient; buildInviteMessage and the dialog's send call read from it.
     */
    private Patient patient;

    private EditTextDialog reasonDialog;

    /**
     * invite type: 1 from the consultation button, 2 from the home patient button
     */
    private int inviteType;

    @Override
    protected BasePresenter createPresenter() {
        return createInvitePresenter();
    }

    protected PatientInvitePresenter createInvitePresenter() {
        return new PatientInvitePresenter();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_save_patient);

        initViews();
        // When the id is empty, finish has already been requested and no request or listener is
        // set up.
        if (loadPatientIdFromIntent()) {
            requestPatientInfo();
            setupListeners();
        }
    }

    private void initViews() {
        loadLayout = (LoadDataLayout) findViewById(R.id.loadDataLayout);
        avatarView = (ImageView) findViewById(R.id.img_avatar);
        nameView = (TextView) findViewById(R.id.tv_name);
        genderView = (TextView) findViewById(R.id.tv_gender);
        ageView = (TextView) findViewById(R.id.tv_age);
        consultationButton = (Button) findViewById(R.id.btn_save_consultation_patient);
        homeButton = (Button) findViewById(R.id.btn_save_home_patient);
    }

    private boolean loadPatientIdFromIntent() {
        patientId = getIntent().getStringExtra("patient");
        if (TextUtils.isEmpty(patientId)) {
            finish();
        }
        return !TextUtils.isEmpty(patientId);
    }

    private void requestPatientInfo() {
        // The layout is switched to loading before each request, and the reload listener calls
        // this again after an error.
        loadLayout.setStatus(LoadDataLayout.LOADING);
        ((PatientInvitePresenter) presenter).loadPatient(patientId);
    }

    private void bindPatientInfo() {
        nameView.setText(patient.getName());

        String genderText = patient.getGender() ?
                getString(R.string.gender_man) :
                getString(R.string.gender_woman);
        genderView.setText(genderText);

        String ageText = DateUtils.getAge(patient.getBirthday());
        ageView.setText(ageText);

        String url = patient.getAvatar();
        if (TextUtils.isEmpty(url)) {
            avatarView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_patient_default_avatar));
        } else {
            ImageLoader.getInstance().displayRange(this, avatarView, url,
                    R.drawable.icon_patient_default_avatar,
                    R.drawable.icon_patient_default_avatar);
        }
    }

    private void setupListeners() {
        loadLayout.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
            @Override
            public void onReload(View v, int status) {
                requestPatientInfo();
            }
        });

        consultationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // inviteType is stored before the dialog opens, because the confirm callback reads
                // it only when the reason is submitted.
                if (DoctorHelper.isDoctorActive()) {
                    inviteType = 1;
                    showReasonDialog("请输入申请理由");
                } else {
                    ToastUtils.showToast(
                            SavePatientActivity.this,
                            "身份认证未通过");
                }

            }
        });

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoctorHelper.isDoctorActive()) {
                    inviteType = 2;
                    showReasonDialog("请输入申请理由");
                } else {
                    ToastUtils.showToast(
                            SavePatientActivity.this,
                            "身份认证未通过");
                }
            }
        });
    }

    private void showReasonDialog(String hint) {
        // The dialog and its listener are created once, and later calls only update the hint.
        // Because the listener reads inviteType at confirm time, the most recent button press
        // decides the type.
        if (reasonDialog == null) {
            reasonDialog = new EditTextDialog(
                    this,
                    hint,
                    0,
                    true
            );
            reasonDialog.setOnDialogActionListener(new DialogActionListener() {
                @Override
                public void onConfirmInput(Object result) {
                    // The dialog's result is cast to String and used as the invite reason.
                    InviteMessage message = buildInviteMessage((String) result);

                    ((PatientInvitePresenter) presenter)
                            .sendInvite(patient.getChatID(), message);
                }
            });
        } else {
            reasonDialog.setHint(hint);
        }
        reasonDialog.show();
    }

    @NonNull
    private InviteMessage buildInviteMessage(String result) {
        InviteMessage message = new InviteMessage();

        // One timestamp serves as both the message id, as its decimal string, and the message
        // time; for example, 1234 gives id "1234" and time 1234.
        long currentTime = System.currentTimeMillis();
        message.setId(String.valueOf(currentTime));

        message.setPatientID(patient.getId());
        message.setPatientChatID(patient.getChatID());
        message.setPatientName(patient.getName());
        message.setPatientAvatar(patient.getAvatarId());

        Doctor doctor = App.getInstance().getDoctor();
        message.setDoctorID(doctor.getId());
        message.setDoctorChatID(doctor.getChatID());
        message.setDoctorName(doctor.getRealName());
        message.setDoctorAvatar(doctor.getAvatarId());

        message.setReason(result);
        message.setTime(currentTime);
        message.setStatus(101);
        // The type is 1 or 2, whichever button opened the dialog.
        message.setType(inviteType);
        return message;
    }



    @Override
    public void showPatient(Patient patient) {
        this.patient = patient;
        bindPatientInfo();
        loadLayout.setStatus(LoadDataLayout.SUCCESS);
    }

    @Override
    public void showLoadError() {
        // A load error hides the reload button, unlike showError, whose network-error state keeps
        // reload available through requestPatientInfo.
        loadLayout.setReloadBtnVisible(false);
        loadLayout.setStatus(LoadDataLayout.ERROR);
    }

    /**
     * Reports a sent invite.
     */
    @Override
    public void onInviteSuccess() {
        ToastUtils.showToast(
                this,
                getString(R.string.send_invite_message_success)
        );
    }

    @Override
    public void onInviteFailure() {
        ToastUtils.showToast(
                this,
                getString(R.string.send_invite_message_failure)
        );
    }

    @Override
    public void showError() {
        loadLayout.setStatus(LoadDataLayout.NO_NETWORK);
    }

    @Override
    public void showLoadingIndicator() {
        // Built once and reused; later calls only show it again.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(
                    this,
                    getString(R.string.loading),
                    true);
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoadingIndicator() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
