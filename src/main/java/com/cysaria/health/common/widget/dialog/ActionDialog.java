/*
 * Shows a two-button confirmation dialog from the dialog_action layout. onCreate wires both
 * buttons to this dialog's onClick, which calls the listener set through
 * setOnDialogActionListener, if there is one, and then always dismisses.
 */
package com.cysaria.health.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.cysaria.health.common.R;

/**
 * Asks the user to confirm an action: "confirm" calls onConfirm, "cancel" calls onCancel, and
 * either closes the dialog.
 */
public class ActionDialog extends Dialog implements View.OnClickListener {
    private DialogActionListener listener;

    public ActionDialog(Context context, boolean cancelable) {
        super(context, R.style.Theme_Light_LoadingDialog);
        // With cancelable true, a touch outside closes the dialog without calling the listener;
        // only the two buttons ever reach it.
        setCanceledOnTouchOutside(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_action);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    public void setOnDialogActionListener(DialogActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm && listener != null) {
            listener.onConfirm();
        } else if (v.getId() == R.id.btn_cancel && listener != null) {
            listener.onCancel();
        }
        // Runs even when no listener is set, so either button always closes the dialog.
        dismiss();
    }
}
