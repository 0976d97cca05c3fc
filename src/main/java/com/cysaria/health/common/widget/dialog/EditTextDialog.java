/*
 * A text-entry dialog with Cancel and Confirm buttons. The mode picks one of two EditTexts in the
 * layout, and an optional text and hint are applied in onCreate. On Confirm, the trimmed input is
 * checked against maxLength and passed to DialogActionListener.onConfirmInput as a String; on
 * Cancel, onCancel runs. Apart from a rejected over-length confirm, both buttons hide the soft
 * keyboard and dismiss the dialog. Setters that touch editText work only after onCreate has bound
 * it.
 */
package com.cysaria.health.common.widget.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.cysaria.health.common.R;
import com.cysaria.health.common.utils.ToastUtils;

public class EditTextDialog extends ProgressDialog
        implements View.OnClickListener {

    private DialogActionListener listener;
    private Context context;
    private EditText editText;
    /**
     * 0 selects the small input and 1 the large input; setupEditText assigns editText for these
     * two values only.
     */
    private int mode = 0;
    /**
     * -1 means no length limit; onClick checks any other value against the trimmed input length.
     */
    private int maxLength = -1;
    private String text;
    private String hint;
    private InputMethodManager inputMethodManager;

    public EditTextDialog(Context context, String text, String hint, int mode,
                          boolean cancelable) {
        // Delegates with maxLength -1, so inputs from this constructor are unlimited.
        this(context, text, hint, -1, mode, cancelable);
    }

    public EditTextDialog(Context context, String hint, int mode, boolean cancelable) {
        // Passes null text, so the input starts empty and shows only the hint.
        this(context, null, hint, mode, cancelable);
    }

    public EditTextDialog(Context context, String text, String hint, int maxLength, int mode,
                          boolean cancelable) {
        super(context, R.style.Theme_Light_LoadingDialog);
        this.context = context;
        this.text = text;
        this.hint = hint;
        this.maxLength = maxLength;
        this.mode = mode;
        setCanceledOnTouchOutside(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_normal_edit);
        setupEditText();
        setupHintAndButtons();
        // Clearing FLAG_NOT_FOCUSABLE and FLAG_ALT_FOCUSABLE_IM lets the dialog window take focus
        // and interact with the soft keyboard. Any exception is ignored, and the dialog still
        // shows.
        try {
            if (this.getWindow() != null) {
                this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Both inputs are always looked up, and whichever is not used is set to GONE so only one is
     * laid out.
     */
    private void setupEditText() {
        EditText smallInput = (EditText) findViewById(R.id.et_content_small);
        EditText largeInput = (EditText) findViewById(R.id.et_content_large);
        switch (mode) {
            case 0:
                editText = smallInput;
                smallInput.setVisibility(View.VISIBLE);
                largeInput.setVisibility(View.GONE);
                break;
            case 1:
                editText = largeInput;
                smallInput.setVisibility(View.GONE);
                largeInput.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void setupHintAndButtons() {
        // An empty or null hint leaves the layout's default hint in place.
        if (!TextUtils.isEmpty(hint)) {
            editText.setHint(hint);
        }
        if (!TextUtils.isEmpty(text)) {
            editText.setText(text);
            // Moves the cursor to the end of the prefilled text so typing appends to it.
            editText.setSelection(text.length());
        }
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    /**
     * Relies on editText, which is assigned only in onCreate; call this after the dialog has been
     * shown.
     */
    public void setHint(String hint) {
        this.editText.setHint(hint);
    }

    /**
     * Unlike the constructor path, a null or empty value here clears the field. The cursor moves
     * to the end only when there is text.
     */
    public void setText(String text) {
        editText.setText(text);
        if (!TextUtils.isEmpty(text)) {
            editText.setSelection(text.length());
        }
    }

    public void setOnDialogActionListener(DialogActionListener listener) {
        this.listener = listener;
    }


    @Override
    public void onClick(View v) {
        // When no listener is set, neither branch runs, the length check is skipped, and the
        // dialog just hides the keyboard and closes.
        if (v.getId() == R.id.btn_cancel && listener != null) {
            listener.onCancel();
        } else if (v.getId() == R.id.btn_confirm && listener != null) {
            String text = editText.getText()
                    .toString().trim();
            // Example: with maxLength 10, a trimmed input of 12 characters shows the toast and
            // returns early, so the dialog stays open with the text intact. Empty input always
            // passes and is delivered as "".
            if (!TextUtils.isEmpty(text) && maxLength != -1
                    && text.length() > maxLength) {
                ToastUtils.showToast(getContext(), "最多输入 " + maxLength + " 个字");
                return;
            }
            listener.onConfirmInput(text);
        }
        // The keyboard is hidden before dismiss(), while the dialog still has a focused view whose
        // window token can be used.
        hideKeyboard();
        dismiss();
    }

    public void hideKeyboard() {
        // Skips the work when there is no window or when its soft input mode is already
        // SOFT_INPUT_STATE_HIDDEN.
        if (getWindow() == null || getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
            return;
        // The InputMethodManager is fetched lazily on first use and then reused on later calls.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // A focused view is needed because hideSoftInputFromWindow takes that view's window token.
        if (inputMethodManager.isActive() && getCurrentFocus() != null) {
            try {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
