/*
 * Shows one medication guide read-only: its title, remark, medications and, for prescription
 * guides, a button that opens the prescription picture. The guide id comes from the
 * "MedicationGuideID" extra. loadGuide asks MedicationGuidePresenter for the guide, and showGuide
 * fills the shared medication list and binds the fields. showLoadError switches to the error view,
 * whose reload retries loadGuide. The editing, saving, sending and sharing callbacks of
 * MedicationGuideView do nothing here.
 */
package com.cysaria.health.doctor.ui.activity.drug;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ganxin.library.LoadDataLayout;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.widget.itemdecoration.NormalDividerDecoration;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.adapter.SharedMedicationListAdapter;
import com.cysaria.health.doctor.medicationguide.MedicationGuideView;
import com.cysaria.health.doctor.presenter.medicationguide.MedicationGuidePresenter;
import com.cysaria.health.drug.common.entity.Medication;
import com.cysaria.health.drug.common.entity.MedicationGuide;
import com.cysaria.health.drug.drug160.ui.activity.LookOverPrescriptionPictureActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 用药指南详情
 */
public class SharedMedicationGuideDetailActivity extends BaseActivity implements MedicationGuideView {

    private RecyclerView recyclerView;

    private TextView titleText;
    private TextView markText;
    private View prescriptionButton;

    private LoadDataLayout loadDataLayout;
    private SharedMedicationListAdapter adapter;

    private String guideId;
    private MedicationGuide guide;
    /**
     * Handed to the adapter and only cleared and refilled in place, so notifyDataSetChanged in
     * bindGuide shows the new rows.
     */
    private ArrayList<Medication> medications = new ArrayList<>();

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected MedicationGuidePresenter newPresenter() {
        return new MedicationGuidePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shared_medication_guide_detail);
        initViews();
        // Without a guide id nothing is loaded and neither the list nor the listeners are set up.
        // With one, the request is sent inside readIntent, before setupRecycler builds the
        // adapter.
        if (readIntent()) {
            setupRecycler();
            setListeners();
        }
    }

    private void initViews() {
        loadDataLayout = (LoadDataLayout) findViewById(R.id.loadDataLayout);
        titleText = (TextView) findViewById(R.id.tv_medication_guide_title);
        markText = (TextView) findViewById(R.id.tv_medication_guide_mark);
        prescriptionButton = findViewById(R.id.btn_look_over_prescription);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    private boolean readIntent() {
        guideId = getIntent().getStringExtra("MedicationGuideID");
        if (!TextUtils.isEmpty(guideId)) {
            loadGuide();
            return true;
        }
        return false;
    }

    private void loadGuide() {
        loadDataLayout.setStatus(LoadDataLayout.LOADING);
        ((MedicationGuidePresenter) presenter).loadGuide(guideId);
    }

    private void setupRecycler() {
        adapter = new SharedMedicationListAdapter(this, medications);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new NormalDividerDecoration(this));
    }

    private void bindGuide() {
        setTextOrPlaceholder(titleText, guide.getTitle());
        setTextOrPlaceholder(markText, guide.getMark());
        adapter.notifyDataSetChanged();
        // The button is only ever made visible here; for a non-prescription guide it keeps the
        // visibility set by the layout.
        if (guide.isPrescription())
            prescriptionButton.setVisibility(View.VISIBLE);
    }

    /**
     * Empty or null text shows the not_input placeholder string instead.
     */
    private void setTextOrPlaceholder(TextView textView, String target) {
        if (!TextUtils.isEmpty(target)) {
            textView.setText(target);
        } else {
            textView.setText(getString(R.string.not_input));
        }
    }

    private void setListeners() {
        loadDataLayout.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
            @Override
            public void onReload(View v, int status) {
                loadGuide();
            }
        });
        prescriptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the whole guide last delivered to showGuide to the picture screen.
                startActivity(new Intent(SharedMedicationGuideDetailActivity.this, LookOverPrescriptionPictureActivity.class)
                        .putExtra("MedicationGuide", guide)
                );
            }
        });
    }

    @Override
    public void showGuide(MedicationGuide guide) {
        this.guide = guide;
        medications.clear();
        // A null or empty medication list leaves the list empty, but the guide's fields are still
        // bound and shown.
        List<Medication> medications = this.guide.getMedicationList();
        if (medications != null && medications.size() > 0)
            this.medications.addAll(medications);
        bindGuide();
        loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
    }

    @Override
    public void showLoadError() {
        loadDataLayout.setStatus(LoadDataLayout.ERROR);
    }

    /**
     * This screen only loads and displays a guide, so this callback and the ones below are empty;
     * loading progress shows through the layout status rather than through showLoading and
     * hideLoading.
     */
    @Override
    public void showRemoveMedicationError() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showSendResult(String message) {

    }

    @Override
    public void showSaveSuccess() {

    }

    @Override
    public void showMedication(Medication medication) {

    }

    @Override
    public void showMedicationRemoved(int index) {

    }

    @Override
    public void showSendError() {

    }

    @Override
    public void showGuideShared(String message) {

    }

    @Override
    public void showSaveError() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showAddMedicationError() {

    }

    @Override
    public void showShareError() {

    }
}
