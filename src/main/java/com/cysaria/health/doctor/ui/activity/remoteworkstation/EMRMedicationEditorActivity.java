/*
 * An Android screen for adding, creating or editing one medication entry of the prescription held
 * in PrescriptionCache. initData picks one of three modes from the launching intent and builds the
 * working Medication, and refreshViews copies that object into the views. Text watchers, the
 * quantity listener and three lazily built popups write user edits back into the same object. Save
 * and delete go through the PrescriptionSubmitPresenter, and the MedicationEditorView callbacks
 * show progress, report the result and close with the medication as the activity result.
 */
package com.cysaria.health.doctor.ui.activity.remoteworkstation;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.utils.ValueUtils;
import com.cysaria.health.common.widget.bar.NormalTitleBar;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.cache.PrescriptionCache;
import com.cysaria.health.doctor.mvp.presenter.diagnosis.PrescriptionSubmitPresenter;
import com.cysaria.health.doctor.diagnosis.MedicationEditorView;
import com.cysaria.health.doctor.widget.QuantityView;
import com.cysaria.health.doctor.widget.popupwindow.AdministrationRoutePopup;
import com.cysaria.health.doctor.widget.popupwindow.DosageUnitPopup;
import com.cysaria.health.doctor.widget.popupwindow.FrequencyPopup;
import com.cysaria.health.drug.common.entity.Drug;
import com.cysaria.health.drug.common.entity.Medication;

/**
 * Every cast of presenter in this class assumes createPresenter produced a
 * PrescriptionSubmitPresenter.
 */
public class EMRMedicationEditorActivity extends BaseActivity implements MedicationEditorView {

    private NormalTitleBar titleBar;

    private EditText medicationNameInput;
    private QuantityView quantityView;
    private TextView usageText;
    private EditText dosageInput;
    private TextView dosageUnitText;
    private TextView administrationRouteText;
    private EditText markInput;

    /**
     * Working copy that all views and listeners read and write; it is null until initData assigns
     * it, and stays null when the prescription is missing.
     */
    private Medication medication;
    /**
     * Baseline clone set only in edit mode; in the other modes it stays null, so isModified
     * returns false and savePrescription receives null as the original.
     */
    private Medication originalMedication;

    /**
     * Both tip dialogs are built on first use and reused; onDestroy nulls one only if it is still
     * showing.
     */
    private QMUITipDialog saveProgressDialog;
    private QMUITipDialog deleteProgressDialog;

    /**
     * Each popup is created once on first open and reused, so its selection callback is wired only
     * once.
     */
    private FrequencyPopup frequencyPopup;
    private DosageUnitPopup  dosageUnitPopup;
    private AdministrationRoutePopup administrationRoutePopup;

    /** 表示是否属于新建处方 */
    private boolean isNewPrescription = false;

    /**
     * Delegates to newPresenter so a subclass can supply another PrescriptionSubmitPresenter
     * without changing the casts.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected PrescriptionSubmitPresenter newPresenter() {
        return new PrescriptionSubmitPresenter();
    }

    /**
     * bindViews must run before setListeners and initData, because both dereference the view
     * fields it fills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emr_medication_editor);
        bindViews();
        setListeners();
        initData();
    }

    private void bindViews() {
        titleBar = findViewById(R.id.titleBar);
        medicationNameInput = findViewById(R.id.et_medication_name);
        quantityView = findViewById(R.id.quantity_view);
        usageText = findViewById(R.id.tv_usage);
        dosageInput = findViewById(R.id.et_dosage_value);
        dosageUnitText = findViewById(R.id.tv_dosage_unit);
        administrationRouteText = findViewById(R.id.tv_administrationRoute);
        markInput = findViewById(R.id.et_mark);
    }

    /**
     * The back button asks before leaving in two cases: isModified reports a change in edit mode,
     * or a new prescription already has a drug name. In add-from-drug mode neither holds, so it
     * goes straight back.
     */
    private void setListeners() {
        // 创建一个返回左侧布局的事件
        titleBar.setLeftLayoutClickListener(v -> {
            // 自定义返回按钮的行为
            if (isModified()) {
                showUnsavedDialog();
            } else if (isNewPrescription && !(medication == null || TextUtils.isEmpty(medication.getDrugName()))) {
                // 如果药品名称不为空, 表示用户已经填写了药品
                showUnsavedDialog();
            } else {
                onBackPressed();
            }
        });

        // 频次下拉列表弹窗
        findViewById(R.id.rl_usage).setOnClickListener(v -> {
            // The keyboard hide is requested first, and the popup opens 200 ms later on the view's
            // handler, not in the same click callback.
            com.qmuiteam.qmui.util.QMUIKeyboardHelper.hideKeyboard(v);
            v.postDelayed(this::showFrequencyPopup, 200);
        });
        // 剂量单位下拉列表弹窗
        findViewById(R.id.ll_usage_unit).setOnClickListener(v -> {
            com.qmuiteam.qmui.util.QMUIKeyboardHelper.hideKeyboard(v);
            v.postDelayed(this::showDosageUnitPopup, 200);
        });
        findViewById(R.id.rl_administrationRoute).setOnClickListener(v -> {
            com.qmuiteam.qmui.util.QMUIKeyboardHelper.hideKeyboard(v);
            v.postDelayed(this::showAdministrationRoutePopup, 200);
        });
        // 保存按钮
        findViewById(R.id.tv_btn_save).setOnClickListener(v -> {
            // Name and quantity are checked in that order, so a missing name is reported even when
            // the quantity is also invalid; nothing happens if medication is null.
            if (medication != null) {
                if (TextUtils.isEmpty(medication.getDrugName())) {
                    // 提醒用户输入药品名称
                    ToastUtils.showMessage("\u836f\u54c1\u540d\u79f0\u662f\u5fc5\u987b\u7684");
                } else if (medication.getQuantity() <= 0) {
                    ToastUtils.showMessage("\u836f\u54c1\u6570\u91cf\u81f3\u5c11\u4e3a1");
                } else {
                    ((PrescriptionSubmitPresenter) presenter).savePrescription(PrescriptionCache.getInstance().getPrescription(), medication, originalMedication);
                }
            }
        });
        medicationNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // Blank or whitespace-only input is ignored, so clearing the field keeps the last
                // non-blank name in the model. For example, typing "A" and then deleting it leaves
                // "A" as the drug name.
                if (!(EMRMedicationEditorActivity.this.medication == null|| TextUtils.isEmpty(editable.toString().trim())))
                EMRMedicationEditorActivity.this.medication.setDrugName(editable.toString().trim());
            }
        });
        // Quantity goes straight into the model with no null check on medication.
        quantityView.setOnQuantityChangeListener(quantity -> medication.setQuantity(quantity));
        dosageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (EMRMedicationEditorActivity.this.medication != null) {
                    // An empty field maps to dosage 0; otherwise the trimmed text is parsed as an
                    // int.
                    int dosage = TextUtils.isEmpty(s.toString().trim())?0:Integer.parseInt(s.toString().trim());
                    EMRMedicationEditorActivity.this.medication.setDosage(dosage);
                }
            }
        });
        markInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // Unlike the name, blank input overwrites a stored mark, so a cleared mark reaches
                // the model, while an untouched empty mark stays null.
                if (EMRMedicationEditorActivity.this.medication != null
                        && (!TextUtils.isEmpty(editable.toString().trim())
                        || !TextUtils.isEmpty(EMRMedicationEditorActivity.this.medication.getMark())))
                    EMRMedicationEditorActivity.this.medication.setMark(editable.toString().trim());
            }
        });
    }

    /**
     * 判断是否编辑了处方信息
     */
    private boolean isModified() {
        // Fields are compared in a fixed order: name, quantity, frequency unit, dosage, dosage
        // unit, route, mark. The first difference found sets the result. Name and mark pass
        // through ValueUtils.orEmpty before equals.
        boolean isModified = false;
        if (originalMedication != null) {
            if (!ValueUtils.orEmpty(medication.getDrugName()).equals(ValueUtils.orEmpty(originalMedication.getDrugName()))) {
                isModified = true;
            } else if (medication.getQuantity() != originalMedication.getQuantity()) {
                isModified = true;
            } else {
                Medication.FrequencyUnit frequencyUnit = medication.getFrequencyUnit();
                Medication.FrequencyUnit originalFrequencyUnit = originalMedication.getFrequencyUnit();
                // A unit or route counts as changed only when the current value is non-null. If
                // the original had a frequency and the current one is null, this check does not
                // report a change.
                if (frequencyUnit != null && !frequencyUnit.equals(originalFrequencyUnit)) {
                    isModified = true;
                } else if (medication.getDosage() != originalMedication.getDosage()) {
                    isModified = true;
                } else {
                    Medication.DosageUnit dosageUnit = medication.getDosageUnit();
                    Medication.DosageUnit originalDosageUnit = originalMedication.getDosageUnit();
                    if (dosageUnit != null && !dosageUnit.equals(originalDosageUnit)) {
                        isModified = true;
                    } else {
                        Medication.AdministrationRoute administrationRoute = medication.getAdministrationRoute();
                        Medication.AdministrationRoute originalAdministrationRoute = originalMedication.getAdministrationRoute();
                        if (administrationRoute != null && !administrationRoute.equals(originalAdministrationRoute)) {
                            isModified = true;
                        } else if (!ValueUtils.orEmpty(medication.getMark()).equals(ValueUtils.orEmpty(originalMedication.getMark()))) {
                            isModified = true;
                        }
                    }
                }
            }
        }

        return isModified;
    }

    /**
     * The first action, colored tv_gray_hint, closes the dialog and leaves without saving. The
     * second, colored orange_main, starts the same save call as the save button, with no name or
     * quantity checks.
     */
    private void showUnsavedDialog() {
        SpannableString saveText = new SpannableString("\u4fdd\u5b58");
        saveText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange_main)), 0, saveText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString cancelText = new SpannableString("\u4e0d\u4fdd\u5b58");
        cancelText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.tv_gray_hint)), 0, cancelText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        new QMUIDialog.MessageDialogBuilder(this)
            .setMessage("\u5904\u65b9\u672a\u4fdd\u5b58, \u662f\u5426\u9700\u8981\u4fdd\u5b58?")
            .addAction(cancelText, new QMUIDialogAction.ActionListener() {
                @Override
                public void onClick(QMUIDialog dialog, int index) {
                    dialog.dismiss();
                    dialog.cancel();
                    onBackPressed();
                }
            }).addAction(saveText, new QMUIDialogAction.ActionListener() {
                @Override
                public void onClick(QMUIDialog dialog, int index) {
                    dialog.dismiss();
                    dialog.cancel();
                    ((PrescriptionSubmitPresenter) presenter).savePrescription(PrescriptionCache.getInstance().getPrescription(), medication, originalMedication);
                }
            }).show();
    }

    /**
     * Without a cached prescription the screen shows a message and leaves at once, so no mode is
     * set up.
     */
    private void initData() {
        if (PrescriptionCache.getInstance().getPrescription() == null) {
            ToastUtils.showMessage("\u83b7\u53d6\u75c5\u5386\u4fe1\u606f\u5931\u8d25, \u8bf7\u7a0d\u540e\u91cd\u8bd5");
            onBackPressed();
            return;
        }

        // 判断是否是添加
        if (getIntent().getParcelableExtra("Drug") != null && getIntent().getParcelableExtra("Drug") instanceof Drug) {
            // Add-from-drug mode takes priority over the other two when a Drug extra is present.
            Drug drugInfo = getIntent().getParcelableExtra("Drug");

            titleBar.setTitle("\u6dfb\u52a0\u836f\u54c1");

            // Starting values: quantity 1, dosage 0, and null frequency, dosage unit, route and
            // mark. No original is kept, and the save button text is replaced.
            medication = new Medication(drugInfo);
            medication.setQuantity(1);
            medication.setFrequencyUnit(null);
            medication.setDosage(0);
            medication.setDosageUnit(null);
            medication.setAdministrationRoute(null);
            medication.setMark(null);

            ((TextView)findViewById(R.id.tv_btn_save)).setText("\u786e\u5b9a\u6dfb\u52a0");
        } else if (getIntent().getParcelableExtra("medication") == null) {
            // 添加处方
            isNewPrescription = true;

            titleBar.setTitle("\u65b0\u5efa\u5904\u65b9");
            // New-prescription mode applies when neither extra is present, and it starts from an
            // empty Medication with quantity 1.
            medication = new Medication();
            medication.setQuantity(1);
        } else if (getIntent().getParcelableExtra("medication") != null && getIntent().getParcelableExtra("medication") instanceof Medication) {
            titleBar.setTitle("\u7f16\u8f91\u5904\u65b9");
            titleBar.setRightTxt("\u5220\u9664");
            titleBar.getRightTv().setTextColor(Color.parseColor("#AEAEAE"));
            titleBar.setRightLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDeleteDialog();
                }
            });

            // Edit mode clones the incoming medication as the baseline, so later edits to
            // medication do not change originalMedication, which isModified compares against.
            medication = getIntent().getParcelableExtra("medication");
            originalMedication = (Medication)medication.clone();
        }

        // Runs in all three modes, and it dereferences medication.
        refreshViews();
    }

    /**
     * Rewrites every view from the model; each popup selection calls it again. Android's setText
     * fires the text watchers above, so the name, dosage and mark just shown are written back into
     * medication.
     */
    private void refreshViews() {
        // A drug with an ID cannot have its name edited: the field loses focus ability and a tap
        // only shows a message.
        if (!TextUtils.isEmpty(medication.getDrugID())) {
            medicationNameInput.setFocusable(false);
            medicationNameInput.setFocusableInTouchMode(false);
            medicationNameInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToastUtils.showMessage("\u8be5\u836f\u54c1\u901a\u8fc7\u836f\u54c1\u5546\u573a\u52a0\u5165, \u65e0\u6cd5\u4fee\u6539\u540d\u79f0");
                }
            });
        }

        String drugName = medication.getDrugName();
        int quantity = medication.getQuantity();
        String usage = medication.transformFrequencyUnitToString(getResources());
        int dosage = medication.getDosage();
        String dosageUnit = medication.transformDosageUnitToString(getResources());
        String administrationRoute = medication.transformAdministrationRouteToString(getResources());
        String mark = medication.getMark();

        medicationNameInput.setText(ValueUtils.orEmpty(drugName));
        medicationNameInput.setSelection(medicationNameInput.length());
        quantityView.setQuantity(ValueUtils.toInt(quantity));
        usageText.setText(ValueUtils.orEmpty(usage));
        // The dosage field is written only when the dosage-unit label is non-null; otherwise it
        // keeps its current text, and the empty-field rule maps that to dosage 0.
        if (dosageUnit != null) {
            dosageInput.setText(String.valueOf(dosage));
            dosageInput.setSelection(dosageInput.length());
        }
        dosageUnitText.setText(ValueUtils.orEmpty(dosageUnit));
        administrationRouteText.setText(ValueUtils.orEmpty(administrationRoute));
        // An empty mark set here does not overwrite a null mark in the model, because of the guard
        // in the mark watcher.
        markInput.setText(ValueUtils.orEmpty(mark));
        markInput.setSelection(markInput.length());
    }

    /**
     * The callback closes the popup, stores the chosen frequency unit on medication, and redraws
     * all views.
     */
    private void showFrequencyPopup() {
        if (frequencyPopup == null) {
            frequencyPopup = new FrequencyPopup(this);
            frequencyPopup.setupViews(new Processor() {
                @Override
                public void handleObject(Object o) {
                    frequencyPopup.dismiss();
                    Medication.FrequencyUnit frequencyUnit = (Medication.FrequencyUnit)o;
                    medication.setFrequencyUnit(frequencyUnit);
                    refreshViews();
                }
            });
        }
        frequencyPopup.show(findViewById(R.id.root_layout));
    }

    private void showDosageUnitPopup() {
        if (dosageUnitPopup == null) {
            dosageUnitPopup = new DosageUnitPopup(this);
            dosageUnitPopup.setupViews(new Processor() {
                @Override
                public void handleObject(Object o) {
                    dosageUnitPopup.dismiss();
                    Medication.DosageUnit dosageUnit = (Medication.DosageUnit)o;
                    // The dosage is adjusted before the unit is stored. Choosing none forces 0.
                    // Any other unit raises a dosage of 0 or less to 1 and keeps a positive one: 0
                    // becomes 1, and 3 stays 3.
                    medication.setDosage(dosageUnit== Medication.DosageUnit.none?0:(medication.getDosage()<=0?1:medication.getDosage()));
                    medication.setDosageUnit((Medication.DosageUnit) o);
                    refreshViews();
                }
            });
        }
        dosageUnitPopup.show(findViewById(R.id.root_layout));
    }

    /**
     * Same lazy pattern as the other popups; the chosen route is stored without changing any other
     * field.
     */
    private void showAdministrationRoutePopup() {
        if (administrationRoutePopup == null) {
            administrationRoutePopup = new AdministrationRoutePopup(this);
            administrationRoutePopup.setupViews(new Processor() {
                @Override
                public void handleObject(Object o) {
                    administrationRoutePopup.dismiss();
                    medication.setAdministrationRoute((Medication.AdministrationRoute) o);
                    refreshViews();
                }
            });
        }
        administrationRoutePopup.show(findViewById(R.id.root_layout));
    }

    /**
     * Opened only by the delete button added in edit mode. The first action just closes the
     * dialog; the second asks the presenter to delete this medication from the cached
     * prescription.
     */
    private void showDeleteDialog() {
        SpannableString saveText = new SpannableString("\u786e\u5b9a");
        saveText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange_main)), 0, saveText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString cancelText = new SpannableString("\u53d6\u6d88");
        cancelText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.tv_gray_hint)), 0, cancelText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        new QMUIDialog.MessageDialogBuilder(this)
            .setMessage("\u786e\u5b9a\u8981\u5220\u9664\u6b64\u5904\u65b9?")
            .addAction(cancelText, new QMUIDialogAction.ActionListener() {
                @Override
                public void onClick(QMUIDialog dialog, int index) {
                    dialog.dismiss();
                    dialog.cancel();
                }
            }).addAction(saveText, new QMUIDialogAction.ActionListener() {
                @Override
                public void onClick(QMUIDialog dialog, int index) {
                    dialog.dismiss();
                    dialog.cancel();
                    ((PrescriptionSubmitPresenter) presenter).deletePrescription(PrescriptionCache.getInstance().getPrescription(), medication);
                }
            }).show();
    }

    @Override
    public void onViewAttached() {}

    @Override
    public void onViewDetached() {}

    /**
     * The loading dialog is built once and shown again on later saves.
     */
    @Override
    public void showSaveProgress() {
        if (saveProgressDialog == null) {
            saveProgressDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("\u6b63\u5728\u4fdd\u5b58\u5904\u65b9\u4e2d...")
                .create(false);
        }
        saveProgressDialog.show();
    }

    @Override
    public void hideSaveProgress() {
        if (saveProgressDialog != null)
            saveProgressDialog.dismiss();
    }

    /**
     * Returns the edited medication under the same extra key this screen reads in edit mode, with
     * RESULT_OK, then closes.
     */
    @Override
    public void onSaveSuccess() {
        ToastUtils.showMessage("\u66f4\u65b0\u5904\u65b9\u6210\u529f");
        Intent intent = new Intent();
        intent.putExtra("medication", medication);
        setResult(RESULT_OK, intent);
        onBackPressed();
    }

    @Override
    public void onSaveFailure() {
        ToastUtils.showMessage("\u66f4\u65b0\u5904\u65b9\u5931\u8d25,\u8bf7\u91cd\u8bd5");
    }

    @Override
    public void showDeleteProgress() {
        if (deleteProgressDialog == null) {
            deleteProgressDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("\u6b63\u5728\u5220\u9664\u5904\u65b9\u4e2d...")
                .create(false);
        }
        deleteProgressDialog.show();
    }

    @Override
    public void hideDeleteProgress() {
        if (deleteProgressDialog != null)
            deleteProgressDialog.dismiss();
    }

    @Override
    public void onDeleteSuccess() {
        ToastUtils.showMessage("\u5220\u9664\u5904\u65b9\u6210\u529f");
        Intent intent = new Intent();
        // Status -101 is written onto the medication before it is put into the result, so the
        // caller receives that status with RESULT_OK.
        medication.setStatus(-101);
        intent.putExtra("medication", medication);
        setResult(RESULT_OK, intent);
        onBackPressed();
    }

    @Override
    public void onDeleteFailure() {
        ToastUtils.showMessage("\u5220\u9664\u5904\u65b9\u5931\u8d25, \u8bf7\u7a0d\u540e\u91cd\u8bd5");
    }

    /**
     * Plain delegation: every exit in this class goes through here, including the save and delete
     * success paths.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Popups are dismissed whenever they exist. Each progress dialog is dismissed, cancelled and
     * dropped only while it is still showing.
     */
    @Override
    protected void onDestroy() {
        if (frequencyPopup != null) {
            frequencyPopup.dismiss();
        }
        if (dosageUnitPopup != null) {
            dosageUnitPopup.dismiss();
        }
        if (administrationRoutePopup != null) {
            administrationRoutePopup.dismiss();
        }
        if (saveProgressDialog != null && saveProgressDialog.isShowing()) {
            saveProgressDialog.dismiss();
            saveProgressDialog.cancel();
            saveProgressDialog = null;
        }
        if (deleteProgressDialog != null && deleteProgressDialog.isShowing()) {
            deleteProgressDialog.dismiss();
            deleteProgressDialog.cancel();
            deleteProgressDialog = null;
        }
        super.onDestroy();
    }
}
