/*
 * Lets the user edit one text value passed in the intent and returns the trimmed text as the
 * "content" result extra. initData reads the title, the initial content and editType. The
 * title-bar right button and the back key both run saveContent, which sets RESULT_OK only when
 * validateInput accepts the text for the current editType.
 */
package com.cysaria.health.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.widget.bar.NormalTitleBar;
import com.cysaria.health.doctor.R;

import java.util.regex.Pattern;

public class EditInfoActivity extends BaseActivity {
    private NormalTitleBar titleBar;
    private EditText editText;
    private int editType;

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        bindViews();
        initData();
        bindListeners();
    }


    private void bindViews() {
        editText = (EditText) findViewById(R.id.editText);
        titleBar = (NormalTitleBar) findViewById(R.id.titleBar);
    }

    private void initData() {
        final String title = getIntent().getStringExtra("title");
        editType = getIntent().getIntExtra("editType", 0);
        String content = getIntent().getStringExtra("content");
        if (TextUtils.isEmpty(title)) {
            // Without a title the activity finishes at once and nothing else is set up.
            finish();
        } else {
            titleBar.setTitle(title);
            if (!TextUtils.isEmpty(content)) {
                editText.setText(content);
                // The cursor is placed after the prefilled text.
                editText.setSelection(content.length());
            }
            applyEditType();
        }
    }

    private void applyEditType() {
        switch (editType) {
            // edit type 2: the edit box fills the whole screen
            case 2:
                ViewGroup.LayoutParams params = editText.getLayoutParams();
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                editText.setLayoutParams(params);
                break;
        }
    }

    private void bindListeners() {
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString().trim();
                // Validation runs here so that invalid text keeps the screen open with a toast.
                // closeActivity then validates again in saveContent before setting the result.
                if (validateInput(content)) {
                    closeActivity();
                }
            }
        });
    }

    private void saveContent() {
        String content = editText.getText().toString().trim();
        // If the text is invalid, no result is set, so the caller gets whatever result was already
        // in place.
        if (validateInput(content)) {
            Intent intent = new Intent();
            intent.putExtra("content", content);
            setResult(RESULT_OK, intent);
        }
    }

    private boolean validateInput(String content) {
        // Type 1 needs an email and type 3 needs non-empty text. Every other type, including the
        // default 0 and the full-screen type 2, accepts anything.
        switch (editType) {
            case 1:
                return validateEmail(content);
            case 3:
                return validateNotEmpty(content);
            default:
                return true;
        }
    }

    private boolean validateEmail(String content) {
        if (!TextUtils.isEmpty(content)) {
            String emailReg = "^[a-z0-9A-Z](?:[-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
            Pattern emailPattern = Pattern.compile(emailReg);
            if (!emailPattern.matcher(content).matches()) {
                ToastUtils.showToast(this, getString(R.string.email_format_error));
                return false;
            }
        }
        return true;
    }

    private boolean validateNotEmpty(String content) {
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(this, getString(R.string.title_cannot_be_empty));
        }
        return !TextUtils.isEmpty(content);
    }

    @Override
    public void closeActivity() {
        // setResult has to run before the base class finishes the activity, or the result does not
        // reach the caller.
        saveContent();
        super.closeActivity();
    }

    @Override
    public void onBackPressed() {
        // Back always closes the screen. Invalid text shows a toast and is discarded rather than
        // returned.
        saveContent();
        super.onBackPressed();
    }
}
