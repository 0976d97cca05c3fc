/*
 * Detail screen for one consultation, implementing ConsultationDataView for
 * ConsultationDataPresenter. Creation binds the views and buttons, then takes the consultation
 * from the intent or asks the presenter to load it by process id, closing when neither is given.
 * showConsultation stores the consultation, picks which buttons show from its process flags and
 * requests its data, which arrives as showDataList or showEmpty. Accept calls submitDiagnosis and
 * refuse calls endConsultation. Their outcomes return as onAcceptSuccess, onRefuseSuccess or
 * onAcceptFailure, with setSubmitEnabled and the progress dialog around them.
 */
package com.cysaria.health.doctor.ui.activity.consultation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cysaria.health.common.entity.user.Patient;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.utils.ValueUtils;
import com.cysaria.health.common.widget.dialog.LoadingDialog;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.consultation.presenter.ConsultationDataPresenter;
import com.cysaria.health.doctor.entity.consultation.Consultation;
import com.cysaria.health.doctor.entity.consultation.ConsultationData;
import com.cysaria.health.doctor.entity.consultation.ConsultationProcess;
import com.cysaria.health.doctor.view2.ConsultationDataView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:  问诊详情: the consultation (from the "Consultation" extra, or loaded by its
 * "process_id") with its patient and the data the patient sent. A waiting consultation can be
 * accepted (then its chat opens) or refused here; an accepted one opens its chat.
 */
public class ConsultationDetailActivity extends BaseActivity implements ConsultationDataView {

    private TextView titleText, patientText, descriptionText, emptyText;
    private ListView dataListView;
    private View actionsLayout, acceptButton, refuseButton, chatButton;
    private ArrayAdapter<String> dataAdapter;
    /**
     * This is the backing list of dataAdapter. It is final and only cleared and refilled in place,
     * because the adapter keeps this same list and a replacement list would never be displayed.
     */
    private final List<String> dataRows = new ArrayList<>();

    private Consultation consultation;
    private LoadingDialog loadingDialog;

    /**
     * Every presenter call below casts to ConsultationDataPresenter.
     */
    @Override
    protected BasePresenter createPresenter() {
        // Split out so a subclass can supply its own ConsultationDataPresenter; any other type
        // breaks the casts below.
        return createConsultationDataPresenter();
    }

    protected ConsultationDataPresenter createConsultationDataPresenter() {
        return new ConsultationDataPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultation_detail);

        titleText = (TextView) findViewById(R.id.tv_title);
        patientText = (TextView) findViewById(R.id.tv_patient_name);
        descriptionText = (TextView) findViewById(R.id.tv_description);
        emptyText = (TextView) findViewById(R.id.tv_empty);
        dataListView = (ListView) findViewById(R.id.lv_consultation_data);
        dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, dataRows);
        dataListView.setAdapter(dataAdapter);
        actionsLayout = findViewById(R.id.layout_consultation_actions);
        acceptButton = findViewById(R.id.btn_accept_consultation);
        refuseButton = findViewById(R.id.btn_refuse_consultation);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ConsultationDataPresenter) presenter).submitDiagnosis();
            }
        });
        refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ConsultationDataPresenter) presenter).endConsultation();
            }
        });
        chatButton = findViewById(R.id.btn_open_consultation_chat);
        chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current consultation field, which stays null until showConsultation
                // has run.
                startActivity(new Intent(ConsultationDetailActivity.this, ConsultationCommentListActivity.class)
                        .putExtra("Consultation", consultation));
            }
        });

        Consultation extra = getIntent().getParcelableExtra("Consultation");
        String processId = getIntent().getStringExtra("process_id");
        // The extra takes precedence over process_id. With neither, there is nothing to show, so
        // the screen closes before any view is filled.
        if (extra != null) {
            showConsultation(extra);
        } else if (!TextUtils.isEmpty(processId)) {
            ((ConsultationDataPresenter) presenter).loadConsultationData(processId);
        } else {
            finish();
        }
    }

    /**
     * Shows the consultation, then loads its data.
     */
    @Override
    public void showConsultation(Consultation consultation) {
        // The consultation is stored first so getConsultation, getPatient and refresh see it.
        // Every call also reloads the data, whether the consultation came from the intent or from
        // a load.
        this.consultation = consultation;
        titleText.setText(ValueUtils.orEmpty(consultation.getTitle()));
        Patient patient = consultation.getPatient();
        patientText.setText(patient == null ? "" : patient.getName());
        descriptionText.setText(ValueUtils.orEmpty(consultation.getDescription()));
        // Only a consultation still waiting for the doctor can be accepted or refused.
        ConsultationProcess process = consultation.getConsultationProcess();
        // For example, waiting 1 with running, done and error all 0 shows accept/refuse and hides
        // chat. Running 1 hides accept/refuse and shows chat, and a null process hides both.
        actionsLayout.setVisibility(process != null && process.getBeWaiting() == 1 && process.getBeRunning() == 0
                && process.getBeDone() == 0 && process.getBeError() == 0 ? View.VISIBLE : View.GONE);
        // An accepted consultation (running or done) opens its chat from here.
        chatButton.setVisibility(process != null && (process.getBeRunning() == 1 || process.getBeDone() == 1)
                ? View.VISIBLE : View.GONE);
        ((ConsultationDataPresenter) presenter).loadData();
    }

    @Override
    public void showDataList(List<ConsultationData> dataList) {
        // Each row is built as "title: value", with both parts passed through ValueUtils.orEmpty.
        // An empty list shows the empty label, just as showEmpty does.
        dataRows.clear();
        for (ConsultationData data : dataList) {
            dataRows.add(ValueUtils.orEmpty(data.getTitle()) + ": " + ValueUtils.orEmpty(data.getValue()));
        }
        dataAdapter.notifyDataSetChanged();
        emptyText.setVisibility(dataRows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showEmpty() {
        dataRows.clear();
        dataAdapter.notifyDataSetChanged();
        emptyText.setVisibility(View.VISIBLE);
    }

    @Override
    public Consultation getConsultation() {
        return consultation;
    }

    @Override
    public Patient getPatient() {
        // Returns null until a consultation has been shown, as getConsultation does.
        return consultation == null ? null : consultation.getPatient();
    }

    /**
     * The consultation could not be loaded (true: no network).
     */
    @Override
    public void showConsultationLoadError(boolean offline) {
        // Offline defers to the inherited showError(). Any other failure only reveals the empty
        // label and leaves the screen open.
        if (offline) {
            showError();
        } else {
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showProgress() {
        // The dialog is created once and reused; hideProgress does nothing before the first show.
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

    @Override
    public void hideRefresh() {
        // Recomputes the empty label from the rows already shown, without reloading.
        emptyText.setVisibility(dataRows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refresh() {
        // Before a consultation is known there is nothing to reload, so the call is ignored.
        if (consultation != null) {
            ((ConsultationDataPresenter) presenter).loadData();
        }
    }

    /**
     * Accepted: the other screens reload, and the consultation's chat opens in place of this one.
     */
    @Override
    public void onAcceptSuccess() {
        // The local broadcast "doctor_update_consultation" reaches receivers in this app only.
        // finish drops this screen, so going back from the chat skips it.
        getLocalBroadcastManager().sendBroadcast(new Intent("doctor_update_consultation"));
        Intent intent = new Intent(this, ConsultationCommentListActivity.class);
        intent.putExtra("Consultation", consultation);
        startActivity(intent);
        finish();
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        // Accept and refuse are always enabled or disabled together.
        acceptButton.setEnabled(enabled);
        refuseButton.setEnabled(enabled);
    }

    /**
     * Once accepted, the waiting actions are gone.
     */
    @Override
    public void setActionsHidden(boolean editable) {
        // true hides the accept/refuse row; false shows it.
        actionsLayout.setVisibility(editable ? View.GONE : View.VISIBLE);
    }

    /**
     * Refused: the other screens reload and this one closes.
     */
    @Override
    public void onRefuseSuccess() {
        getLocalBroadcastManager().sendBroadcast(new Intent("doctor_update_consultation"));
        // Sends the same broadcast as on accept, but no chat opens.
        finish();
    }

    @Override
    public void onDismiss2() {
    }

    /**
     * Accepting failed.
     */
    @Override
    public void onAcceptFailure() {
        // The toast uses the generic operation-failure text, and the buttons stay as they are.
        ToastUtils.showMessage(getString(R.string.wc_operation_failure));
    }
}
