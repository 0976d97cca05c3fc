/*
 * Edits a prescription as free text. The text starts from the "medications" extra, and the right
 * title button returns the edited text under the same key with RESULT_OK. The add button opens a
 * medication picker, and any text it returns is appended on a new line. Both system back and the
 * left title button close at once when the trimmed text is empty or equals the original; otherwise
 * they ask before discarding.
 */
package com.cysaria.health.doctor.ui.activity.remoteworkstation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.widget.bar.NormalTitleBar;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.mvp.presenter.diagnosis.PrescriptionDraftPresenter;
import com.cysaria.health.doctor.diagnosis.DiagnosisNoticeView;

public class EMRPrescriptionEditActivity extends BaseActivity<PrescriptionDraftPresenter> implements DiagnosisNoticeView {
    private EditText editText;
    /**
     * The initial text is compared with the trimmed current text, but it is not trimmed itself. An
     * original of "A\n" therefore never equals "A", and leaving prompts even with no edits.
     */
    private String originalText;

    /**
     * Must match the literal 101 used as the case label in onActivityResult.
     */
    private final int requestCode = 101; // 添加处方请求code

    @Override
    protected PrescriptionDraftPresenter createPresenter() {
        return new PrescriptionDraftPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emr_prescription_edit);

        // Despite its name, this only looks up editText, which loadInitialText and every listener
        // depend on, so it must run first.
        applyStatusBar();
        initListeners();
        loadInitialText();
    }

    public void applyStatusBar() {
        editText = findViewById(R.id.editText);
    }

    public void initListeners() {
        ((NormalTitleBar)findViewById(R.id.titleBar)).setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies the same unsaved-change rule as onBackPressed, but leaves through
                // closeActivity instead of the back path.
                String text = editText.getText().toString().trim();
                if(!TextUtils.isEmpty(text)){
                    if(!TextUtils.isEmpty(originalText) && originalText.equals(text)){
                        closeActivity();
                    }else {
                        confirmDiscard();
                    }
                }else {
                    closeActivity();
                }
            }
        });

        ((NormalTitleBar)findViewById(R.id.titleBar)).setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 返回编辑后的处方文本
                Intent intent = new Intent();
                // The untrimmed text is returned. super.onBackPressed skips this class's
                // unsaved-change check, so saving never prompts.
                intent.putExtra("medications", editText.getText().toString());
                setResult(RESULT_OK, intent);
                EMRPrescriptionEditActivity.super.onBackPressed();
            }
        });

        findViewById(R.id.tv_btn_add_medication).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EMRPrescriptionEditActivity.this, EMRPrescriptionMedicationActivity.class);
                startActivityForResult(intent, requestCode);
            }
        });
    }

    public void loadInitialText() {
        originalText = getIntent().getStringExtra("medications");
        if(!TextUtils.isEmpty(originalText)){
            editText.setText(originalText);
            // The cursor is placed after the loaded text so typing continues at the end.
            editText.setSelection(editText.length());
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    /**
     * Cancel only closes the dialog. The leave action calls super.onBackPressed, because calling
     * this class's onBackPressed would run the same check and reopen the prompt.
     */
    private void confirmDiscard() {
        (new QMUIDialog.MessageDialogBuilder(this))
                .setTitle("提醒")
                .setMessage((CharSequence) "处方未保存,直接返回会丢失已选好的药品,确实要返回吗?")
                .addAction("取消", new com.qmuiteam.qmui.widget.dialog.QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(0,"返回上一级",2, new com.qmuiteam.qmui.widget.dialog.QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        EMRPrescriptionEditActivity.super.onBackPressed();
                    }
                })
                .create()
                .show();
    }


    @Override
    public void onBackPressed() {
        //判断是否已修改,未修改直接退出否则提示
        String text = editText.getText().toString().trim();
        // Empty trimmed text closes without asking. For example, if the original was "A" and the
        // user cleared everything, the screen closes with no prompt and no result set.
        if(!TextUtils.isEmpty(text)){
            if(!TextUtils.isEmpty(originalText) && originalText.equals(text)){
                super.onBackPressed();
            }else {
                confirmDiscard();
            }
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 101: // 添加处方
                    // An empty or missing result is ignored. With existing text "A" and returned
                    // "B", the field becomes "A\nB" with the cursor at the end.
                    String medicationsText = data.getStringExtra("emr_prescription_medications");
                    if(!TextUtils.isEmpty(medicationsText)){
                        String oldText = editText.getText().toString() ;
                        if(!TextUtils.isEmpty(oldText)){
                            medicationsText = oldText + "\n" + medicationsText;
                        }
                        editText.setText(medicationsText);
                        editText.setSelection(editText.length());
                    }
                    break;
                default:
                    break;
            }
        }

    }
}
