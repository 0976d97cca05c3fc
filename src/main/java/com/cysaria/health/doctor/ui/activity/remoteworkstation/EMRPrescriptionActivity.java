/*
 * Shows the medication list of the prescription passed in the "emr_prescription" extra and lets
 * the doctor add, edit or delete medications. The prescription object is stored in
 * PrescriptionCache on load and cleared from it in onDestroy. Editing and search screens return a
 * "medication" extra to onActivityResult, which updates the adapter after a 300 ms delay.
 * Long-press deletion goes through the presenter, with editingMedication recording which row
 * onPrescriptionDeleted removes. Until a preference flag is stored, each resume overlays a sample
 * medication row with a guide, and the flag is written when that guide is dismissed.
 */
package com.cysaria.health.doctor.ui.activity.remoteworkstation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.cysaria.health.Guide;
import com.cysaria.health.GuideBuilder;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.widget.bar.NormalTitleBar;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.adapter.remoteworkstation.EmrMedicationAdapter;
import com.cysaria.health.doctor.adapter.remoteworkstation.SlideInOutLeftItemAnimator;
import com.cysaria.health.doctor.auth.DiagnosisConfig;
import com.cysaria.health.doctor.auth.DoctorPreferences;
import com.cysaria.health.doctor.cache.PrescriptionCache;
import com.cysaria.health.doctor.mvp.presenter.diagnosis.PrescriptionEditPresenter;
import com.cysaria.health.doctor.diagnosis.DiagnosisStatusView;
import com.cysaria.health.doctor.widget.EmrMedicationItem;
import com.cysaria.health.doctor.widget.guide.TranslationEffect;
import com.cysaria.health.drug.common.entity.Drug;
import com.cysaria.health.drug.common.entity.EmrPrescription;
import com.cysaria.health.drug.common.entity.Medication;
import com.cysaria.health.drug.drug160.ui.activity.DrugCategoryActivity;

public class EMRPrescriptionActivity extends BaseActivity<PrescriptionEditPresenter> implements DiagnosisStatusView {
    /**
     * The three request codes are constant variables, which lets them serve as case labels in
     * onActivityResult, so they must stay distinct.
     */
    private final int addRequestCode = 1101;//新增处方code
    private final int editRequestCode = 1102;//编辑处方item code
    private final int searchRequestCode = 1103;//添加处方item code

    private QMUIEmptyView emptyView;
    private RecyclerView recyclerView;
    private EmrMedicationAdapter medicationAdapter;

    /**
     * Set once from the intent, and the same object is handed to PrescriptionCache. Added
     * medications are appended straight to its list, and the tutorial code reads that list to
     * decide whether the empty placeholder shows.
     */
    private EmrPrescription prescription;
    private com.qmuiteam.qmui.widget.dialog.QMUITipDialog progressDialog;
    /**
     * Sample row that exists only while the tutorial guide is up; onDismiss removes it from the
     * container.
     */
    private EmrMedicationItem medicationItem;


    @Override
    protected PrescriptionEditPresenter createPresenter() {
        return new PrescriptionEditPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before initListeners and loadPrescription, because both dereference
        // medicationAdapter and loadPrescription also uses emptyView.
        setContentView(R.layout.activity_emr_prescription);
        initViews();
        initListeners();
        loadPrescription();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume; it does nothing once the tutorial flag has been stored by the
        // guide's dismiss callback.
        showTutorialItem();
    }

    public void initViews() {
        NormalTitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.getRightTv().setTextColor(getResources().getColor(R.color.orange_main));
        emptyView = findViewById(R.id.emptyView);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The add and remove animations last 300 ms, the same delay used before rows are added or
        // removed in onActivityResult.
        SlideInOutLeftItemAnimator animator = new SlideInOutLeftItemAnimator(recyclerView);
        animator.setRemoveDuration(300);
        animator.setAddDuration(300);
        recyclerView.setItemAnimator(animator);
        medicationAdapter = new EmrMedicationAdapter();
        recyclerView.setAdapter(medicationAdapter);
    }

    public void initListeners() {
        // 新增处方
        findViewById(R.id.tv_create_new_prescription).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new medication is opened with no extras, and its result is handled under
                // addRequestCode.
                Intent intent = new Intent(EMRPrescriptionActivity.this, EMRMedicationEditorActivity.class);
                startActivityForResult(intent, addRequestCode);
            }
        });
        // 添加处方
        findViewById(R.id.tv_add_medication).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EMRPrescriptionActivity.this, DrugCategoryActivity.class);
                // The drug category screen gets an "action" extra, and its picked medication comes
                // back under searchRequestCode.
                intent.putExtra("action", 3);
                startActivityForResult(intent, searchRequestCode);
            }
        });
        // 编辑某一处方项
        medicationAdapter.setOnMedicationEditClick(new ResultObserver<Medication>(){
            @Override
            public void onResultNext(Medication medication) {
                super.onResultNext(medication);
                if(medication != null){
                    // Remembered so the edit result can replace or remove this exact row; a null
                    // item opens nothing.
                    editingMedication = medication;
                    Intent intent = new Intent(EMRPrescriptionActivity.this, EMRMedicationEditorActivity.class);
                    intent.putExtra("medication", medication);
                    startActivityForResult(intent, editRequestCode);
                }
            }
        });
        // 删除处方项
        medicationAdapter.setOnItemLongPressedListener(new ResultObserver<Medication>() {
            @Override
            public void onResultNext(Medication medication) {
                super.onResultNext(medication);
                // The row is not removed here; the presenter receives the cached prescription plus
                // this item, and the row goes away only in onPrescriptionDeleted.
                editingMedication = medication;
                presenter.submitDraft(PrescriptionCache.getInstance().getPrescription(), medication);
            }
        });
    }

    public void loadPrescription() {
        // A missing extra shows a toast and leaves the screen. Otherwise the list is shown only
        // when it is non-null and non-empty, and the empty placeholder is shown in every other
        // case.
        prescription = (EmrPrescription) getIntent().getParcelableExtra("emr_prescription");
        if(prescription == null){
            ToastUtils.showMessage("获取病历信息失败, 请稍后重试");
            onBackPressed();
            return;
        }
        PrescriptionCache.getInstance().setPrescription(prescription);
        if(prescription.getMedicationList() != null && prescription.getMedicationList().size() > 0 ){
            emptyView.hide();
            medicationAdapter.setMedications(prescription.getMedicationList());
        }else {
            emptyView.show(null,"你还没有添加任何处方!", R.drawable.ic_emr_prescription_empty);
        }
    }


    // 处方效果展示
    private void showTutorialItem() {

        // The sample row and guide appear only while the emrPrescriptionKey flag is unset.
        if(!DoctorPreferences.getFlag(EMRPrescriptionActivity.this, DiagnosisConfig.emrPrescriptionKey)){
            medicationItem = new EmrMedicationItem(EMRPrescriptionActivity.this);

            // The sample row fills the container width with a small margin on all four sides.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            int margin = getResources().getDimensionPixelOffset(R.dimen.margin_small);
            layoutParams.leftMargin = margin;
            layoutParams.rightMargin = margin;
            layoutParams.topMargin = margin;
            layoutParams.bottomMargin = margin;
            ((RelativeLayout) findViewById(R.id.content_container_layout)).addView(medicationItem,layoutParams);

            // The sample medication is built in memory only and is never added to the prescription
            // or the adapter. It is bound and then disabled.
            Drug drug = new Drug();
            drug.setGoods_name("999 感冒灵颗粒 10*9袋 感冒药");
            Medication medication = new Medication(drug);
            medication.setFrequencyUnit(Medication.FrequencyUnit.ThreeTimesADay);
            medication.setDosage(10);
            medication.setDosageUnit(Medication.DosageUnit.g);
            medication.setAdministrationRoute(Medication.AdministrationRoute.PerOS);
            medication.setMark("饭后服用, 用温水冲服");
            medicationItem.bindMedication(medication, true);
            medicationItem.setEnabled(false);

            // The guide targets the sample row 300 ms after the row is added to the container.
            medicationItem.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissItemTip(medicationItem);
                }
            },300);
            // The empty placeholder is hidden while the sample row shows, so the two do not
            // overlap; onDismiss brings it back if the list is still empty.
            if(prescription.getMedicationList() == null || prescription.getMedicationList().size() <= 0){
                emptyView.hide();
            }
        }

    }

    // 引导展示示例处方项, 引导关闭后移除该项
    private void dismissItemTip(View view) {
        // The guide dims the screen with alpha 150 and blocks outside touches. It closes itself,
        // and it shifts the target horizontally by minus the small margin.
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(view)
                .setAlpha(150)
                .setOverlayTarget(false)
                .setOutsideTouchable(false);
        int margin = getResources().getDimensionPixelOffset(R.dimen.margin_small);
        builder.addComponent(new TranslationEffect(-margin, 0));
        builder.setAutoDismiss(true);

        builder.setAnimatorCallback(new GuideBuilder.AnimatorCallback() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                // The flag is stored first so later resumes skip the tutorial. The sample row is
                // then removed, and the placeholder is restored only when the real list is null or
                // empty.
                DoctorPreferences.setFlag(EMRPrescriptionActivity.this, DiagnosisConfig.emrPrescriptionKey);
                ((RelativeLayout) findViewById(R.id.content_container_layout)).removeView(medicationItem);
                if( prescription.getMedicationList() == null || prescription.getMedicationList().size() <= 0){
                    emptyView.show(null,"你还没有添加任何处方!", R.drawable.ic_emr_prescription_empty);
                }
            }
        });

        Guide guide = builder.createGuide();
        guide.setCheckLocationInWindow(false);
        guide.show(EMRPrescriptionActivity.this);
    }

    @Override
    public void showLoading() {
        // Loading is shown through the empty view's own loading state rather than a separate
        // widget.
        emptyView.show(true);
    }

    @Override
    public void hideLoading() {
        emptyView.show(false);
    }


    /**
     * This item is written by the edit click and the long-press listener, and read by the edit
     * result and onPrescriptionDeleted. Whichever of those last set it decides which row is
     * replaced or removed.
     */
    private Medication editingMedication;//当前编辑的处方项

    @Override
    public void showProgress() {
        // The dialog is built lazily once and reused; its fixed text describes deletion, which
        // matches its use while the presenter deletes a row.
        if(progressDialog == null) {
            progressDialog = new com.qmuiteam.qmui.widget.dialog.QMUITipDialog.Builder(this)
                    .setIconType(com.qmuiteam.qmui.widget.dialog.QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord("正在删除处方中...")
                    .create(false);
        }
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        if(progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    public void onPrescriptionDeleted() {
        // Reports a change to the launching screen, then removes the row remembered by the
        // long-press. The placeholder is toggled from the count that remains.
        setResult(RESULT_OK, new Intent());
        medicationAdapter.removeMedication(editingMedication);
        if(medicationAdapter.getMedications().size() > 0){
            emptyView.hide();
        } else {
            emptyView.show(null,"你还没有添加任何处方!", R.drawable.ic_emr_prescription_empty);
        }
    }

    @Override
    public void showDeleteFailure() {
        ToastUtils.showMessage("删除处方失败, 请稍后重试");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens change nothing, and no result is set for them.
        if(resultCode != RESULT_OK)return;

        switch (requestCode){
            case addRequestCode: // 新增处方
                if(data != null){
                    Parcelable medication = data.getParcelableExtra("medication");
                    if(medication != null && medication instanceof Medication) {
                        final Medication addedMedication = (Medication) medication;
                        // indexOf relies on Medication.equals to spot duplicates. A new item is
                        // appended to both the prescription list and the adapter after 300 ms. A
                        // duplicate only refreshes the adapter and shows a toast; nothing is
                        // appended.
                        if (medicationAdapter.getMedications().indexOf(addedMedication) < 0){
                            emptyView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    prescription.getMedicationList().add(addedMedication);
                                    medicationAdapter.addMedication(addedMedication);
                                    recyclerView.smoothScrollToPosition(medicationAdapter.getItemCount());
                                }
                            },300);
                        }else {
                            medicationAdapter.notifyDataSetChanged();
                            //处方重复
                            ToastUtils.showMessage("药品已存在,数量叠加");
                        }
                        // The placeholder is hidden at once, before the delayed row insertion
                        // runs.
                        if(emptyView.isShowing()){
                            emptyView.hide();
                        }

                    }
                }
                break;
            case editRequestCode: // 编辑某一处方项
                if(data != null){
                    Parcelable medication = data.getParcelableExtra("medication");
                    if(medication != null && medication instanceof Medication) {
                        Medication addedMedication = (Medication) medication;
                        // Only the adapter changes in this branch; the prescription's own list is
                        // not touched. A removal is delayed 300 ms, and any other returned item
                        // replaces editingMedication in place.
                        if(addedMedication.getStatus() == -101){//删除该项
                            emptyView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    medicationAdapter.removeMedication(editingMedication);
                                    if(medicationAdapter.getMedications().size() <= 0){
                                        emptyView.show(null,"你还没有添加任何处方!", R.drawable.ic_emr_prescription_empty);
                                    }
                                }
                            },300);
                        }else {
                            medicationAdapter.replaceMedication(editingMedication, addedMedication);
                        }
                        // This check runs before the delayed removal. With one item that the
                        // editor marks for deletion, the size is still 1 here, so the placeholder
                        // is hidden, and 300 ms later the removal drops the size to 0 and shows
                        // it. The else branch therefore fires only if the adapter was already
                        // empty.
                        if(medicationAdapter.getMedications().size() > 0){
                            emptyView.hide();
                        } else {
                            emptyView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    emptyView.show(null,"你还没有添加任何处方!", R.drawable.ic_emr_prescription_empty);
                                }
                            },300);
                        }
                    }
                }
                break;
            // Same flow as the add case, except that a missing or non-Medication extra produces a
            // failure toast.
            case searchRequestCode: // 添加处方项
                if(data != null){
                    Parcelable medication = data.getParcelableExtra("medication");
                    if(medication != null && medication instanceof Medication) {
                        final Medication addedMedication = (Medication) medication;
                        if (medicationAdapter.getMedications().indexOf(addedMedication) < 0){
                            emptyView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    prescription.getMedicationList().add(addedMedication);
                                    medicationAdapter.addMedication(addedMedication);
                                    recyclerView.smoothScrollToPosition(medicationAdapter.getItemCount());
                                }
                            },300);
                        }else {
                            medicationAdapter.notifyDataSetChanged();
                            //处方重复
                            ToastUtils.showMessage("药品已存在,数量叠加");
                        }
                        if(emptyView.isShowing()){
                            emptyView.hide();
                        }
                    } else {
                        ToastUtils.showMessage("添加药品失败,请稍后重试");
                    }
                }
                break;
            default:
                break;
        }

        // Any OK result, including one with an unknown request code, marks this screen's result as
        // RESULT_OK.
        setResult(RESULT_OK,new Intent());
    }

    @Override
    protected void onDestroy() {
        // The progress dialog is dismissed so it does not outlive the activity. The prescription
        // put into PrescriptionCache by loadPrescription is cleared here.
        if (progressDialog != null && progressDialog.isShowing()) {//取消加载dialog
            progressDialog.dismiss();
            progressDialog.cancel();
            progressDialog = null;
        }
        PrescriptionCache.getInstance().clear();
        super.onDestroy();
    }
}
