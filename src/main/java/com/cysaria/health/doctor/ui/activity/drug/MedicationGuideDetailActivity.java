/*
 * Creates or edits a medication guide. With action 0 the doctor enters a title and note and saves
 * them through sendGuide. With action 1 an existing guide is loaded by ID, and the doctor can add
 * drugs picked in DrugStoreActivity, remove them, share the guide or buy it. All server work goes
 * through MedicationGuidePresenter, which calls back into the MedicationGuideView methods here.
 * Those callbacks update the medications list shared with the adapter and the guide's available,
 * prescription and mixDrug flags, which decide whether sharing is allowed and which order screen
 * opens. The modified flag tracks changes: leaving an action 0 guide finishes with RESULT_OK if
 * anything changed, while leaving an action 1 guide goes through saveAndExit.
 */
package com.cysaria.health.doctor.ui.activity.drug;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ganxin.library.LoadDataLayout;
import com.umeng.analytics.MobclickAgent;
import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.widget.bar.NormalTitleBar;
import com.cysaria.health.common.widget.dialog.LoadingDialog;
import com.cysaria.health.common.widget.itemdecoration.NormalDividerDecoration;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.adapter.MedicationListAdapter;
import com.cysaria.health.doctor.auth.DoctorHelper;
import com.cysaria.health.doctor.medicationguide.MedicationGuideView;
import com.cysaria.health.doctor.presenter.medicationguide.MedicationGuidePresenter;
import com.cysaria.health.doctor.widget.dialogs.QrCodeDialog;
import com.cysaria.health.doctor.widget.popupwindow.MenuPopupWindow;
import com.cysaria.health.doctor.widget.popupwindow.adapter.MedicationGuideMenuAdapter;
import com.cysaria.health.drug.common.entity.Drug;
import com.cysaria.health.drug.common.entity.Medication;
import com.cysaria.health.drug.common.entity.MedicationGuide;
import com.cysaria.health.drug.drug160.ui.activity.BookPrescriptionDrugActivity;
import com.cysaria.health.drug.drug160.ui.activity.CreateMedicationOrderActivity;
import com.cysaria.health.drug.drug160.ui.activity.DrugDetailActivity;
import com.cysaria.health.drug.drug160.ui.activity.DrugStoreActivity;
import com.cysaria.health.drug.drug160.ui.activity.MixDrugOrderActivity;

import java.util.ArrayList;
import java.util.List;

public class MedicationGuideDetailActivity extends BaseActivity implements View.OnClickListener,
        MedicationGuideView {

    private NormalTitleBar titleBar;
    private EditText titleEdit, markEdit;
    private RecyclerView recyclerView;
    private MedicationListAdapter adapter;
    /**
     * Declared as ArrayList because it is passed directly as a parcelable array list extra to the
     * order screens. The adapter is built over this same list.
     */
    private ArrayList<Medication> medications = new ArrayList<>();
    /**
     * This holds the last drug picked in handleDrugResult, and showMedication reads it when
     * updating the guide's prescription flags.
     */
    private Medication medication;
    private MedicationGuide guide;
    /**
     * Only 0 (new guide) and 1 (existing guide) are handled. It decides the title bar, the
     * right-button action and the exit behaviour.
     */
    private int action;
    /**
     * Set by adds, removes, adapter resets, title or note edits and a successful create. On exit
     * it decides whether to submit the guide or return RESULT_OK.
     */
    private boolean modified;
    private LoadDataLayout loadDataLayout;
    private TextView addButton;
    private QrCodeDialog messageDialog;
    private MenuPopupWindow moreMenu;
    /**
     * This comes from the intent and is replaced by the ID returned in showSendResult after a new
     * guide is created.
     */
    private String guideId;
    private LoadingDialog savingDialog;

    @Override
    protected BasePresenter createPresenter() {
        return createMedicationGuidePresenter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                // 16 is the request code onClick uses to open DrugStoreActivity.
                case 16:
                    handleDrugResult(data);
                    break;
            }
        }
    }

    /**
     * The picked Drug is wrapped in a Medication priced from its wp_price. A stock count of zero
     * or less marks both the medication and the whole guide unavailable. The presenter answers
     * with showMedication or showAddMedicationError.
     */
    private void handleDrugResult(Intent data) {
        Drug drug = data.getParcelableExtra("Drug");
        if (drug != null) {
            medication = new Medication(drug);
            if (drug.getStore_count() <= 0) {
                medication.setAvailable(false);
                guide.setAvailable(false);
            }
            medication.setDrugPrice(drug.getWp_price());
            medication.setMedicationGuideID(guideId);
            ((MedicationGuidePresenter) presenter).addMedication(guide, medication);
        }
    }

    protected MedicationGuidePresenter createMedicationGuidePresenter() {
        return new MedicationGuidePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medication_guide_detail);
        bindViews();
        // readIntentExtras must run before setupRecyclerView, because updateTitleBarForAction
        // reads the action it sets.
        readIntentExtras();
        setupRecyclerView();
        setupListeners();
    }

    private void bindViews() {
        loadDataLayout = (LoadDataLayout) findViewById(R.id.loadDataLayout);
        titleBar = (NormalTitleBar) findViewById(R.id.titleBar);
        titleEdit = (EditText) findViewById(R.id.et_medication_guide_title);
        markEdit = (EditText) findViewById(R.id.et_mark);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        addButton = (TextView) findViewById(R.id.btn_add_medication);
    }

    // action 0 creates a new guide, action 1 shows an existing one
    private void readIntentExtras() {
        // Any action value other than 0 or 1 leaves guide null and starts no load.
        guideId = getIntent().getStringExtra("MedicationGuideID");
        action = getIntent().getIntExtra("action", 0);
        switch (action) {
            case 0:
                loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
                guide = new MedicationGuide();
                break;
            case 1:
                loadGuideDetail();
                break;
        }
    }

    private void loadGuideDetail() {
        // An empty guideId starts no request. This is also the path for the reload button and for
        // reloading after a create.
        if (!TextUtils.isEmpty(guideId)) {
            loadDataLayout.setStatus(LoadDataLayout.LOADING);
            ((MedicationGuidePresenter) presenter).loadGuide(guideId);
        }
    }

    private void setupRecyclerView() {
        updateTitleBarForAction();
        adapter = new MedicationListAdapter(this, medications);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new NormalDividerDecoration(this));
    }

    /**
     * Called again from showSendResult when a saved new guide becomes action 1, which makes the
     * add button visible.
     */
    private void updateTitleBarForAction() {
        switch (action) {
            case 0:
                addButton.setVisibility(View.GONE);
                titleBar.setTitle(getString(R.string.add_medication_guide));
                titleBar.setRightTxt(getString(R.string.save));
                break;
            case 1:
                addButton.setVisibility(View.VISIBLE);
                titleBar.setTitle(getString(R.string.medication_guide));
                titleBar.setRightImage(ContextCompat.getDrawable(this, R.drawable.icon_more));
                break;
        }

    }

    private void fillFormFields() {
        setTextIfNotEmpty(titleEdit, guide.getTitle());
        setTextIfNotEmpty(markEdit, guide.getMark());
        adapter.notifyDataSetChanged();
    }

    private void setTextIfNotEmpty(EditText editText, String text) {
        if (!TextUtils.isEmpty(text)) {
            editText.setText(text);
            // The cursor is moved to the end of the text. Empty values leave the field untouched,
            // so text the user typed is kept.
            editText.setSelection(text.length());
        }
    }

    private void setupListeners() {
        setupRightClickListener();
        setupMedicationListListener();
        addButton.setOnClickListener(this);
        loadDataLayout.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
            @Override
            public void onReload(View v, int status) {
                loadGuideDetail();
            }
        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the RecyclerView still handle the touch for scrolling and
                // item clicks after onCancel runs.
                onCancel();
                return false;
            }
        });
    }

    private void setupMedicationListListener() {
        adapter.setOnItemPickerListener(new Processor() {
            @Override
            public void onItemClick(Object obj, int index) {
                Medication medication = (Medication) obj;
                startActivity(new Intent(MedicationGuideDetailActivity.this, DrugDetailActivity.class)
                        .putExtra("DrugID", medication.getDrugID())
                        .putExtra("action", 0));
            }

            @Override
            public void handleObjectCount(Object obj, int count) {
                Medication medication = (Medication) obj;
                ((MedicationGuidePresenter) presenter).removeMedication(guide, medication, count);
            }

            @Override
            public void reset() {
                modified = true;
            }
        });
    }

    private void setupRightClickListener() {
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (action) {
                    case 0:
                        String title = titleEdit.getText().toString().trim();
                        String mark = markEdit.getText().toString().trim();
                        if (TextUtils.isEmpty(title)) {
                            ToastUtils.showToast(MedicationGuideDetailActivity.this, getString(R.string.title_cannot_be_empty));
                            return;
                        }
                        onCancel();
                        guide.setTitle(title);
                        guide.setMark(mark);
                        ((MedicationGuidePresenter) presenter).sendGuide(guide);
                        break;
                    case 1:
                        if (medications.size() == 0) {
                            ToastUtils.showToast(MedicationGuideDetailActivity.this, "还未选择药品");
                            return;
                        } else {
                            showMoreMenu();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void showMessageDialog(String guideUrl) {
        // The dialog is created on first use and reused for later shares.
        if (messageDialog == null) {
            messageDialog = new QrCodeDialog(this, true);
        }
        messageDialog.show();
        messageDialog.showMedicationQrCode(guideUrl);
    }

    private void showMoreMenu() {
        final ImageView imageView = titleBar.getRightImage();
        // The popup is built once, as wide as the title-bar icon, and then reused.
        if (moreMenu == null) {
            moreMenu = new MenuPopupWindow(this, R.layout.pop_list_data, imageView.getWidth(), FrameLayout.LayoutParams.WRAP_CONTENT);
            moreMenu.setOnMenuActionListener(new MedicationGuideMenuAdapter.MenuActionListener() {
                @Override
                public void onShareClick() {
                    // A guide flagged as prescription cannot be shared. Otherwise the presenter
                    // creates the share and showGuideShared shows its URL as a QR code.
                    if(guide.isPrescription()) {
                        ToastUtils.showToast(MedicationGuideDetailActivity.this, "包含处方药的用药指南暂不支持公开分享");
                    } else {
                        ((MedicationGuidePresenter) presenter).shareGuide(guide);
                        moreMenu.dismiss();
                    }
                }

                @Override
                public void onBuyClick() {
                    // The mixDrug flag is checked before prescription, so a guide holding one
                    // prescription and one non-prescription drug opens MixDrugOrderActivity. Each
                    // order screen reads the list under its own extra key.
                    if (!guide.isAvailable()) {
                        ToastUtils.showMessage("用药指南暂时无法购买(部分商品已售罄)");
                        moreMenu.dismiss();
                    } else {
                        MobclickAgent.onEvent(MedicationGuideDetailActivity.this, "medical_guide_buy");
                        if (guide.isMixDrug()) {
                            startActivity(new Intent(MedicationGuideDetailActivity.this, MixDrugOrderActivity.class)
                                    .putParcelableArrayListExtra("medications",  medications));
                        } else if (guide.isPrescription()) {
                            startActivity(new Intent(MedicationGuideDetailActivity.this, BookPrescriptionDrugActivity.class)
                            .putExtra("medication_array", medications));
                        } else {
                            startActivity(new Intent(MedicationGuideDetailActivity.this, CreateMedicationOrderActivity.class)
                                    .putParcelableArrayListExtra("Medication", medications));
                        }
                        moreMenu.dismiss();
                    }
                }
            });
        }
        moreMenu.showBelow(imageView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_medication:
                // Action 1 is passed to DrugStoreActivity, and the picked Drug comes back through
                // onActivityResult with request 16.
                startActivityForResult(new Intent(this, DrugStoreActivity.class)
                        .putExtra("action", 1), 16);
                break;
        }
    }

    @Override
    public void showGuide(MedicationGuide guide) {
        this.guide = guide;
        medications.clear();
        List<Medication> list = this.guide.getMedicationList();
        if (list != null && list.size() > 0) {
            medications.addAll(list);
        }
        fillFormFields();
        loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
    }

    @Override
    public void showLoadError() {
        loadDataLayout.setStatus(LoadDataLayout.ERROR);
    }

    @Override
    public void showSaveSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showSaveError() {
        ToastUtils.showToast(this, "保存失败");
    }

    @Override
    public void showMedication(Medication drugType) {
        // New medications are appended and scrolled into view. Both mix checks run before
        // setPrescription because they compare against the guide's earlier prescription flag. For
        // example, a non-prescription guide gaining a prescription drug becomes mixDrug and then
        // prescription.
        medications.add(drugType);
        adapter.notifyItemInserted(medications.size() - 1);
        recyclerView.scrollToPosition(medications.size() - 1);

        if(guide != null && guide.isPrescription() && !medication.isPrescription()) {
            guide.setMixDrug(true);
        }

        if(guide != null && !guide.isPrescription() && medication.isPrescription()) {
            guide.setMixDrug(true);
        }

        if(medication.isPrescription()) {
            guide.setPrescription(true);
        }

        modified = true;
    }

    @Override
    public void showAddMedicationError() {
        ToastUtils.showToast(this, getString(R.string.add_medication_failure));
    }

    @Override
    public void showMedicationRemoved(int position) {
        // The item is removed only when the position is in range. The flags are then rebuilt from
        // the remaining medications: any unavailable item makes the guide unavailable, any
        // prescription item makes it prescription, and mixDrug needs both kinds. Remaining
        // [prescription, non-prescription] gives mixDrug true, one kind gives false, and an empty
        // list gives available true with the other two false.
        if (position < medications.size()) {
            medications.remove(position);
            adapter.notifyItemRemoved(position);
        }

        guide.setAvailable(true);
        guide.setPrescription(false);
        boolean hasPrescription = false;
        boolean hasNonPrescription = false;
        for (Medication medication : medications) {

            if(medication.isPrescription()) {
                hasPrescription = true;
            } else {
                hasNonPrescription = true;
            }

            if (!medication.isAvailable()) {
                guide.setAvailable(false);
            }

            if(medication.isPrescription()) {
                guide.setPrescription(true);
            }

        }

        if(hasNonPrescription && hasPrescription) {
            guide.setMixDrug(true);
        } else {
            guide.setMixDrug(false);
        }
        modified = true;
    }

    @Override
    public void showRemoveMedicationError() {
        ToastUtils.showToast(this, getString(R.string.delete_medication_failure));
    }

    @Override
    public void showSendResult(String guideID) {
        // The guide is now treated as existing, so it is reloaded under its new ID. Because
        // modified stays true, leaving afterwards goes through saveAndExit and submits the guide.
        guideId = guideID;
        modified = true;
        action = 1;
        updateTitleBarForAction();
        loadGuideDetail();
    }

    @Override
    public void showSendError() {
        ToastUtils.showToast(this, getString(R.string.add_medication_guide_failure));
    }

    @Override
    public void showGuideShared(String url) {
        showMessageDialog(url);
    }

    @Override
    public void showShareError() {
        ToastUtils.showToast(this, getString(R.string.create_shared_medication_guide_failure));
    }

    private void saveAndExit() {
        // isSameOrBothEmpty decides whether the edited title and note differ from the guide's.
        // Changed values are written into the guide before the modified check, so an unchanged
        // guide finishes without a request.
        String title = titleEdit.getText().toString().trim();
        String mark = markEdit.getText().toString().trim();
        if (guide != null && !DoctorHelper.isSameOrBothEmpty(guide.getTitle(), title)) {
            guide.setTitle(title);
            modified = true;
        }
        if (guide != null && !DoctorHelper.isSameOrBothEmpty(guide.getMark(), mark)) {
            guide.setMark(mark);
            modified = true;
        }
        if (modified) {
            ((MedicationGuidePresenter) presenter).submitGuide(guide);
        } else {
            finish();
        }
    }

    @Override
    public void showLoading() {
        // The saving dialog is created once and reused for each save.
        if(savingDialog == null) {
            savingDialog = new LoadingDialog(this, getString(R.string.saving), true);
        }
        savingDialog.show();
    }

    @Override
    public void hideLoading() {
        if(savingDialog != null) {
            savingDialog.dismiss();
        }
    }

    @Override
    public void closeActivity() {
        // This matches onBackPressed, so the title-bar close and the back key leave the screen the
        // same way.
        if (action == 0) {
            if (modified) {
                setResult(RESULT_OK);
            }
            super.closeActivity();
        } else {
            saveAndExit();
        }
    }

    @Override
    public void onBackPressed() {
        if (action == 0) {
            if (modified) {
                setResult(RESULT_OK);
            }
            super.onBackPressed();
        } else {
            saveAndExit();
        }
    }

}
