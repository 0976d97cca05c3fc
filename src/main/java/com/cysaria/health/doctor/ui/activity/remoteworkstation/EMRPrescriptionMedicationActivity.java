/*
 * Lets the doctor build a list of medications for an electronic medical record prescription and
 * hand it back to the calling screen as one formatted block of text. The drug store screen opens
 * at once on creation and again from the continue-adding button. Each drug it returns becomes a
 * Medication in medicationList, which MedicationListAdapter renders and which the adapter's remove
 * callback shrinks. The title bar's right action, or the add choice in the exit dialog, turns the
 * list into text through buildMedicationSummary and finishes with RESULT_OK. Leaving with a
 * non-empty list goes through a confirmation dialog, from both the title bar's left area and the
 * system back key.
 */
package com.cysaria.health.doctor.ui.activity.remoteworkstation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.widget.bar.NormalTitleBar;
import com.cysaria.health.common.widget.itemdecoration.NormalDividerDecoration;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.adapter.MedicationListAdapter;
import com.cysaria.health.doctor.diagnosis.DrugReferenceView;
import com.cysaria.health.doctor.mvp.presenter.diagnosis.ReferralPresenter;
import com.cysaria.health.drug.common.entity.Drug;
import com.cysaria.health.drug.common.entity.Medication;
import com.cysaria.health.drug.drug160.ui.activity.DrugDetailActivity;
import com.cysaria.health.drug.drug160.ui.activity.DrugStoreActivity;

import java.util.ArrayList;
import java.util.List;

public class EMRPrescriptionMedicationActivity extends BaseActivity implements DrugReferenceView {

    private RecyclerView recyclerView;
    private MedicationListAdapter medicationAdapter;
    /**
     * The same list instance goes to the adapter, and every change to it here is followed by
     * notifyDataSetChanged. Its size decides whether leaving needs confirmation.
     */
    private List<Medication> medicationList = new ArrayList<>();

    @Override
    protected BasePresenter createPresenter() {
        // Goes through createReferralPresenter, which a subclass can override to supply a
        // different ReferralPresenter.
        return createReferralPresenter();
    }

    protected ReferralPresenter createReferralPresenter() {
        return new ReferralPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emr_prescription_medications);
        applyStatusBar();
        initListeners();
        // The drug store opens before any drug is listed. If the store returns without RESULT_OK,
        // onActivityResult ignores it and the empty list stays on screen.
        openDrugStore();
    }

    /**
     * Binds the RecyclerView to medicationList through the adapter. It must run before
     * initListeners, which registers a listener on medicationAdapter and would otherwise hit a
     * null adapter.
     */
    public void applyStatusBar() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new NormalDividerDecoration(this));
        medicationAdapter = new MedicationListAdapter(this, medicationList);
        recyclerView.setAdapter(medicationAdapter);
    }

    public void initListeners() {
        ((NormalTitleBar) findViewById(R.id.titleBar)).setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as onBackPressed: a non-empty list asks before leaving, and an empty
                // one leaves directly.
                if (medicationList.size() > 0) {
                    confirmExit();
                } else {
                    onBackPressed();
                }
            }
        });
        ((NormalTitleBar) findViewById(R.id.titleBar)).setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns whatever is listed; with nothing listed the summary is an empty string.
                returnMedicationResult();
            }
        });
        findViewById(R.id.btn_continue_add_medication).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDrugStore();
            }
        });
        // The adapter reports row taps and removals through the two Processor callbacks.
        medicationAdapter.setOnItemPickerListener(new Processor() {
            @Override
            public void onItemClick(Object obj, int index) {
                Medication medication = (Medication) obj;
                // Opens the detail page for the tapped drug by its ID, passing action 0 to
                // DrugDetailActivity as is.
                startActivity(new Intent(EMRPrescriptionMedicationActivity.this, DrugDetailActivity.class).putExtra("DrugID", medication.getDrugID()).putExtra("action", 0));
            }

            @Override
            public void handleObjectCount(Object obj, int count) {
                // The count argument is used as the list position of the row to remove, and
                // notifyDataSetChanged then redraws the whole list.
                medicationList.remove(count);
                medicationAdapter.notifyDataSetChanged();
            }
        });
    }

    private void openDrugStore() {
        // Request code 102 is the one onActivityResult matches; the action extra 3 is passed to
        // DrugStoreActivity unchanged.
        startActivityForResult(new Intent(EMRPrescriptionMedicationActivity.this, DrugStoreActivity.class).putExtra("action", 3), 102);
    }

    /**
     * Hands the summary back under the key emr_prescription_medications with RESULT_OK and closes
     * the screen.
     */
    private void returnMedicationResult() {
        final String result = buildMedicationSummary();
        Intent intent = new Intent();
        intent.putExtra("emr_prescription_medications", result);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Builds one block per medication and ends each block with a blank line. A dosage of zero or
     * less is left out, so only the unit shows. The remark line appears only when the mark is
     * non-empty. Example: quantity 2, dosage 0 and no mark give the name, a newline, quantity 2
     * with the frequency, a newline, the dosage unit alone with the administration route, then two
     * newlines.
     */
    private String buildMedicationSummary() {
        StringBuilder sb = new StringBuilder();
        for (Medication temp : medicationList) {
            sb.append(temp.getDrugName());
            sb.append("\n");
            sb.append("数量:");
            sb.append(temp.getQuantity());
            sb.append("\t\t频率:");
            sb.append(temp.transformFrequencyUnitToString(getResources()));
            sb.append("\n");
            sb.append("用量:");
            int i = temp.getDosage();
            String unitName = temp.transformDosageUnitToString(getResources());
            if (i > 0) {
                sb.append(i);
            }
            sb.append(unitName);
            sb.append("\t\t");
            sb.append("给药途径:");
            sb.append(temp.transformAdministrationRouteToString(getResources()));
            String mark = temp.getMark();
            if (!TextUtils.isEmpty(mark)) {
                sb.append("\n");
                sb.append("备注:");
                sb.append(mark);
            }
            sb.append("\n");
            sb.append("\n");
        }
        return sb.toString();
    }

    /**
     * Both choices close the screen with RESULT_OK. The first sends no data, so the caller gets no
     * medication text. The second goes through returnMedicationResult and sends the summary.
     */
    private void confirmExit() {
        com.qmuiteam.qmui.widget.dialog.QMUIDialog dialog = new QMUIDialog.MessageDialogBuilder(this).setTitle("提醒")
                .setMessage((CharSequence) "是否需要将列表内药品加入处方?")
                .addAction(0, "不需要了", 2, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        setResult(RESULT_OK);
                        finish();
                    }
                })
                .addAction("加入处方", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        returnMedicationResult();
                    }
                })
                .create();
        dialog.show();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results carry a drug; cancelled picks fall through and leave the list as
        // it is.
        if (resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            switch (requestCode) {
                case 102:
                    Drug drug = data.getParcelableExtra("Drug");
                    if (drug != null) {
                        // The returned Drug is wrapped in a new Medication before the search for a
                        // duplicate.
                        Medication medication = new Medication(drug);
                        boolean isDrugExist = false;
                        Medication existMedication = null;
                        for (Medication temp : medicationList) {
                            String drugID = temp.getDrugID();
                            // Two entries match only when both drug IDs are non-empty and equal,
                            // so a drug without an ID is always appended as a new row.
                            if (!TextUtils.isEmpty(drugID) && !TextUtils.isEmpty(medication.getDrugID()) && drugID.equals(medication.getDrugID())) {
                                isDrugExist = true;
                                existMedication = temp;
                                break;
                            }
                        }
                        if (!isDrugExist) {
                            medicationList.add(medication);
                            medicationAdapter.notifyDataSetChanged();
                            recyclerView.scrollToPosition(medicationAdapter.getItemCount() - 1);
                        } else {
                            // A repeated pick raises the existing row's quantity by one instead of
                            // adding a row (3 becomes 4), then scrolls to that row.
                            existMedication.setQuantity(existMedication.getQuantity() + 1);
                            ToastUtils.showMessage("已存在该药品, 数量+1");
                            medicationAdapter.notifyDataSetChanged();
                            recyclerView.scrollToPosition(medicationList.indexOf(existMedication));
                        }
                    } else {
                        ToastUtils.showMessage("添加药品失败");
                        // A RESULT_OK without a Drug closes the screen through the base back
                        // handling, which skips the confirmation in this class's onBackPressed.
                        super.onBackPressed();
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key gets the same confirmation as the title bar's left area whenever
        // anything is listed.
        if (medicationList.size() > 0) {
            confirmExit();
        } else {
            super.onBackPressed();
        }
    }
}
