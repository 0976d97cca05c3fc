/*
 * Single-field text editor configured by intent extras: title, hint, initial text, whether back is
 * guarded, and an optional model class. With a model class, the title bar's right button passes
 * the trimmed text to a SavePresenter for that model. Without one, it returns the text as a
 * RESULT_OK result and closes. When back is guarded, leaving with non-empty text that differs from
 * the original asks for confirmation first, both from the left button and from the system back
 * key. As the BaseView, it shows a tip dialog while saving.
 */
package com.cysaria.health.common.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.cysaria.health.common.R;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.common.mvp.model.SaveModel;
import com.cysaria.health.common.mvp.presenter.SavePresenter;
import com.cysaria.health.common.utils.ValueUtils;
import com.cysaria.health.common.widget.bar.NormalTitleBar;

public class NormalTextEditActivity<M extends SaveModel> extends BaseActivity implements BaseView {

    private NormalTitleBar titleBar;
    private EditText editText;

    private QMUITipDialog loadingDialog;
    private boolean interceptBack;
    private String originalText;
    /**
     * Read from the model_class extra. Null selects the mode that returns the text as a result
     * instead of saving it.
     */
    private Class<M> modelClass;

    @Override
    protected BasePresenter createPresenter() {
        return createTextEditPresenter();
    }

    protected SavePresenter<M> createTextEditPresenter() {
        // Called from BaseActivity.onCreate, which is why onCreate reads modelClass before calling
        // super; a later read would build the presenter with null.
        return new SavePresenter<>(modelClass);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extra must hold a Class matching M; the generic cast is not checked at runtime.
        modelClass = (Class<M>) getIntent().getSerializableExtra("model_class");

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_normal_text_edit);
        // Views first, then listeners that use them, then initData, which fills the views and may
        // replace the left button's handler.
        initViews();
        bindListeners();
        initData();

    }

    public void initViews() {
        titleBar = (NormalTitleBar) findViewById(R.id.titleBar);

        // The right title text is tinted with orange_main.
        titleBar.getRightTv().setTextColor(getResources().getColor(R.color.orange_main));
        editText = (EditText) findViewById(R.id.editText);
    }

    public void bindListeners() {
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed before use, so " abc " is sent as "abc" and text made only of spaces
                // becomes empty.
                String content = editText.getText().toString().trim();
                if (modelClass != null) {
                    ((SavePresenter) presenter).save(content);

                } else {
                    Intent intent = new Intent();
                    intent.putExtra("content_text", content);
                    setResult(RESULT_OK, intent);
                    // Goes to the base back handling directly, skipping this class's onBackPressed
                    // so the discard dialog cannot appear.
                    NormalTextEditActivity.super.onBackPressed();

                }
            }
        });
    }

    public void initData() {
        String titleStr = getIntent().getStringExtra("title_text");
        String hintStr = getIntent().getStringExtra("hint_text");
        // Defaults to false, which lets back always leave without asking.
        interceptBack = getIntent().getBooleanExtra("intercept_back", false);
        originalText = getIntent().getStringExtra("content_text");
        titleBar.setTitle(titleStr);
        editText.setHint(hintStr);
        editText.setText(ValueUtils.orEmpty(originalText));
        // Places the cursor after the initial text.
        editText.setSelection(ValueUtils.orEmpty(originalText).length());
        // Only a guarded screen gets this handler; otherwise the left button keeps the handler it
        // already had.
        if (interceptBack) {
            titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String content = editText.getText().toString().trim();
                    if (!TextUtils.isEmpty(content)) {
                        // Example: with original "abc", the content "abc" leaves directly, while
                        // "abd" or any text with a null original opens the dialog. Empty content
                        // always leaves.
                        if (!TextUtils.isEmpty(originalText) && originalText.equals(content)) {
                            onBackPressed();
                        } else {
                            showDiscardDialog();
                        }
                    } else {
                        onBackPressed();
                    }
                }
            });
        }
    }


    @Override
    public void showLoading() {
        // Built once and reused by later saves.
        if (loadingDialog == null) {
            QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
            builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
            builder.setTipWord("保存中...");
            loadingDialog = builder.create();
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            // Hidden rather than dismissed, so the same dialog can be shown again; onDestroy
            // cancels it.
            loadingDialog.hide();

        }
    }


    private void showDiscardDialog() {
        new com.qmuiteam.qmui.widget.dialog.QMUIDialog.MessageDialogBuilder(this).setTitle("提醒").setMessage((CharSequence) "内容没有保存,直接返回会丢失已编辑的内容,确实要返回吗?").addAction("取消", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(com.qmuiteam.qmui.widget.dialog.QMUIDialog dialog, int index) {
                dialog.dismiss();
            }
        }).addAction(0, "返回上一级", 2, new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(com.qmuiteam.qmui.widget.dialog.QMUIDialog dialog, int index) {
                dialog.dismiss();
                // Calls super so that this class's override does not open the dialog again.
                NormalTextEditActivity.super.onBackPressed();
            }
        }).create().show();
    }

    @Override
    public void onBackPressed() {
        String content = editText.getText().toString().trim();
        // Leaves at once when back is not guarded or when the trimmed text is empty, for example
        // input made only of spaces.
        if (!interceptBack || TextUtils.isEmpty(content)) {
            super.onBackPressed();
        } else {
            if (!TextUtils.isEmpty(originalText) && originalText.equals(content)) { //未编辑内容

                super.onBackPressed();
            } else {    //编辑了内容
                showDiscardDialog();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the dialog so it does not outlive the destroyed window.
        if (loadingDialog != null) {
            loadingDialog.hide();
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }
}
