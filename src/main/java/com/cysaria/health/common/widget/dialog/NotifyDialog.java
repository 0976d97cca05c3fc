/*
 * A confirm/cancel notice dialog. It shows a message, optionally relabels its buttons, and
 * forwards the pressed button to a DialogActionListener before always dismissing. Construction
 * stores the strings, and onCreate binds the views, then the texts, then the click listeners, in
 * that order, because the last two steps need the views from the first.
 */
package com.cysaria.health.common.widget.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cysaria.health.common.R;

public class NotifyDialog extends ProgressDialog implements View.OnClickListener {

    private String message;
    private String confirmText;
    private String cancelText;
    private DialogActionListener listener;

    private TextView titleView;
    private TextView confirmView;
    private TextView cancelView;

    /**
     * Passes null for both button labels, so both buttons keep the text defined in the layout.
     */
    public NotifyDialog(Context context, boolean cancelable, String message) {
        this(context, cancelable, message, null, null);
    }

    /**
     * Relabels only the confirm button; cancel keeps its layout text.
     */
    public NotifyDialog(Context context, boolean cancelable, String message, String confirmText) {
        this(context, cancelable, message, confirmText, null);
    }

    public NotifyDialog(Context context, boolean cancelable, String message, String confirmText,
                        String cancelText) {
        super(context, R.style.Theme_Light_LoadingDialog);
        this.message = message;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        setCanceledOnTouchOutside(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_normal_notify);
        bindViews();
        bindTexts();
        bindListeners();
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.tv_notify);
        confirmView = (TextView) findViewById(R.id.btn_confirm);
        cancelView = (TextView) findViewById(R.id.btn_cancel);
    }

    private void bindTexts() {
        // The message is set even when null or empty, unlike the button labels.
        titleView.setText(this.message);
        // An empty or null label keeps the layout's default text instead of blanking the button.
        if (!TextUtils.isEmpty(cancelText)) {
            cancelView.setText(cancelText);
        }

        if (!TextUtils.isEmpty(confirmText)) {
            confirmView.setText(confirmText);
        }
    }

    private void bindListeners() {
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    public void setOnDialogActionListener(DialogActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // When no listener is set, a click only dismisses the dialog.
        if (v.getId() == R.id.btn_cancel && listener != null) {
            listener.onCancel();
        } else if (v.getId() == R.id.btn_confirm && listener != null) {
            listener.onConfirm();
        }
        dismiss();
    }
}
