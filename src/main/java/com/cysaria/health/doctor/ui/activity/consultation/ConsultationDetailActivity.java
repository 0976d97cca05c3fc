package com.cysaria.health.doctor.ui.activity.consultation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cysaria.health.common.entity.user.Patient;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.ValueUtils;
import com.cysaria.health.common.widget.dialog.LoadingDialog;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.consultation.presenter.ConsultationDataPresenter;
import com.cysaria.health.doctor.entity.consultation.Consultation;
import com.cysaria.health.doctor.entity.consultation.ConsultationData;
import com.cysaria.health.doctor.view2.ConsultationDataView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:  问诊详情: the consultation (from the "Consultation" extra, or loaded by its
 * "process_id") with its patient and the data the patient sent.
 */
public class ConsultationDetailActivity extends BaseActivity implements ConsultationDataView {

    private TextView titleText, patientText, descriptionText, emptyText;
    private ListView dataListView;
    private ArrayAdapter<String> dataAdapter;
    private final List<String> dataRows = new ArrayList<>();

    private Consultation consultation;
    private LoadingDialog loadingDialog;

    /**
     * Every presenter call below casts to ConsultationDataPresenter.
     */
    @Override
    protected BasePresenter createPresenter() {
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

        Consultation extra = getIntent().getParcelableExtra("Consultation");
        String processId = getIntent().getStringExtra("process_id");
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
        this.consultation = consultation;
        titleText.setText(ValueUtils.orEmpty(consultation.getTitle()));
        Patient patient = consultation.getPatient();
        patientText.setText(patient == null ? "" : patient.getName());
        descriptionText.setText(ValueUtils.orEmpty(consultation.getDescription()));
        ((ConsultationDataPresenter) presenter).loadData();
    }

    @Override
    public void showDataList(List<ConsultationData> dataList) {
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
        return consultation == null ? null : consultation.getPatient();
    }

    /**
     * The consultation could not be loaded (true: no network).
     */
    @Override
    public void setLoading(boolean offline) {
        if (offline) {
            showError();
        } else {
            emptyText.setVisibility(View.VISIBLE);
        }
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

    @Override
    public void hideRefresh() {
        emptyText.setVisibility(dataRows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refresh() {
        if (consultation != null) {
            ((ConsultationDataPresenter) presenter).loadData();
        }
    }

    // Accepting and ending a consultation come with the consultation jobs; this screen only shows.

    @Override
    public void openDataPicker() {
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
    }

    @Override
    public void setEditable(boolean editable) {
    }

    @Override
    public void applyStatusBar() {
    }

    @Override
    public void onDismiss2() {
    }

    @Override
    public void showLoading() {
    }
}
