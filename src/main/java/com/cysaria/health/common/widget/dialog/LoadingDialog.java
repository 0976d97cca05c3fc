/*
 * A progress-style dialog that shows a single message in its own layout instead of the standard
 * ProgressDialog content. The message is stored by the constructor and written to the TextView in
 * onCreate.
 */
package com.cysaria.health.common.widget.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.cysaria.health.common.R;

public class LoadingDialog extends ProgressDialog {

    private TextView messageView;
    private String message;

    public LoadingDialog(Context context, String message, boolean cancelable) {
        super(context, R.style.Theme_Light_LoadingDialog);
        this.message = message;
        // Only touches outside the dialog depend on this flag.
        setCanceledOnTouchOutside(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        // The view exists only after setContentView, so the stored message can be applied only
        // here.
        messageView = (TextView) findViewById(R.id.tv_loading_dialog);
        messageView.setText(message);
    }
}
