/*
 * Signature screen for a medication guide, driven by MedicationGuidePresenter through the
 * MedicationGuideView callbacks. Creation asks the presenter to load the guide, and showGuide
 * stores it. Only once it is stored does the title bar's right action upload the drawn signature.
 * The presenter answers with showExpiryDatePicker, whose popup choice starts
 * EditPrescriptionActivity with request code 1. That screen's OK result, data included, is passed
 * straight back to this screen's caller before this screen closes. Failures appear as toasts, and
 * a loading dialog brackets the presenter's work.
 */
package com.cysaria.health.doctor.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.widget.bar.NormalTitleBar;
import com.cysaria.health.common.widget.dialog.LoadingDialog;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.presenter2.MedicationGuidePresenter;
import com.cysaria.health.doctor.view.MedicationGuideView;
import com.cysaria.health.doctor.widget.CustomPaletteView;
import com.cysaria.health.doctor.widget.popupwindow.adapter.SelectExpiryDateAdapter;
import com.cysaria.health.drug.common.entity.MedicationGuide;
import com.cysaria.health.drug.drug160.entity.drug.ExpiryDate;
import com.cysaria.health.drug.drug160.ui.activity.EditPrescriptionActivity;

/**
 * The doctor signs a prescription medication guide before it is sent. The guide named by the
 * "MedicationGuideID" extra is loaded first; confirming saves the signature, the doctor picks how
 * long the prescription is valid, and the prescription is made up for the "User" extra in
 * EditPrescriptionActivity, whose result (the prescription in its share form, as
 * "MedicationGuide") becomes this screen's.
 */
public class PaletteActivity extends BaseActivity implements MedicationGuideView {

    private CustomPaletteView paletteView;
    private TextView guideText;
    private LoadingDialog loadingDialog;
    private MedicationGuide guide;
    private PopupWindow expiryPopup;

    @Override
    protected BasePresenter createPresenter() {
        return new MedicationGuidePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_palette);

        paletteView = (CustomPaletteView) findViewById(R.id.palette_view);
        guideText = (TextView) findViewById(R.id.tv_palette_guide);
        NormalTitleBar titleBar = (NormalTitleBar) findViewById(R.id.titleBar);
        titleBar.getRightTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is signed until the guide has loaded.
                if (guide != null) {
                    ((MedicationGuidePresenter) presenter).uploadSignature(paletteView);
                }
            }
        });

        ((MedicationGuidePresenter) presenter).loadMedicationGuide(getIntent().getStringExtra("MedicationGuideID"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one used for EditPrescriptionActivity below. A cancelled or
        // unrelated result leaves this screen open, so the doctor can sign again.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void showGuide(MedicationGuide guide) {
        // The stored guide gates the upload click and is forwarded to EditPrescriptionActivity. A
        // null title leaves the label with its layout text.
        this.guide = guide;
        if (guide.getTitle() != null) {
            guideText.setText(guide.getTitle());
        }
    }

    /**
     * The signature is saved at signaturePath: the doctor picks the prescription's expiry, then
     * the prescription, signed with it, is made up.
     */
    @Override
    public void showExpiryDatePicker(final String signaturePath) {
        // Each call builds a fresh list, adapter and popup, overwriting the previous expiryPopup
        // reference.
        RecyclerView expiryList = new RecyclerView(this);
        expiryList.setLayoutManager(new LinearLayoutManager(this));
        SelectExpiryDateAdapter adapter = new SelectExpiryDateAdapter(this);
        // The listener reads expiryPopup only when an item is picked. By then the field has been
        // assigned below, so dismissing works even though the popup is built after the adapter.
        adapter.setOnItemPickerListener(new Processor() {
            @Override
            public void handleObject(Object object) {
                expiryPopup.dismiss();
                // The picked object is cast to ExpiryDate, so the adapter must report ExpiryDate
                // items. The "User" extra is forwarded unchanged from this screen's own intent,
                // and the cast selects the Parcelable overload of putExtra.
                startActivityForResult(new Intent(PaletteActivity.this, EditPrescriptionActivity.class)
                        .putExtra("filePath", signaturePath)
                        .putExtra("MedicationGuide", guide)
                        .putExtra("User", (Parcelable) getIntent().getParcelableExtra("User"))
                        .putExtra("ExpiryDate", (ExpiryDate) object), 1);
            }
        });
        expiryList.setAdapter(adapter);
        // The last argument makes the popup focusable, so it takes touches and key events. It
        // spans the width and is shown at the bottom of the window that paletteView belongs to.
        expiryPopup = new PopupWindow(expiryList, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        expiryPopup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        expiryPopup.showAtLocation(paletteView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Saving the signature failed, or nothing was signed.
     */
    @Override
    public void showSignFailure() {
        ToastUtils.showToast(this, getString(R.string.we_palette_sign_failed));
    }

    /**
     * Loading the guide failed.
     */
    @Override
    public void showGuideLoadFailure() {
        ToastUtils.showToast(this, getString(R.string.we_palette_load_failed));
    }

    @Override
    public void showLoadingIndicator() {
        // The dialog is created once and reused, so repeated show calls never stack dialogs.
        // Hiding does nothing before the first show.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, getString(R.string.loading), false);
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
