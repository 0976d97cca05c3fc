/*
 * A two-button dialog that shows caller-supplied button labels. It reports which button was
 * pressed to an optional ButtonListener and then always closes itself. The labels are stored by
 * the constructor and applied in onCreate, once the layout exists.
 */
package com.cysaria.health.common.widget.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cysaria.health.common.R;

public class DualButtonDialog extends ProgressDialog implements View.OnClickListener {

    private String firstText;
    private String secondText;

    private TextView firstButton;
    private TextView secondButton;
    private ButtonListener listener;

    public DualButtonDialog(Context context, String firstText, String secondText,
                            boolean cancelable) {
        super(context, R.style.Theme_Light_LoadingDialog);
        this.firstText = firstText;
        this.secondText = secondText;
        // Only a touch outside the dialog is tied to this flag; it does not change the dialog's
        // setCancelable state.
        setCanceledOnTouchOutside(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alternative);
        bindViews();
        bindListeners();
    }

    private void bindViews() {
        firstButton = (TextView) findViewById(R.id.btn_first);
        secondButton = (TextView) findViewById(R.id.btn_second);
        firstButton.setText(firstText);
        secondButton.setText(secondText);
    }

    private void bindListeners() {
        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A tap with no listener set falls through both branches and still reaches dismiss().
        if (v.getId() == R.id.btn_first && listener != null) {
            listener.onFirstClick();
        } else if (v.getId() == R.id.btn_second && listener != null) {
            listener.onSecondClick();
        }
        // Dismissal happens after the callback on every click, so a listener cannot keep the
        // dialog open.
        dismiss();
    }

    /**
     * Returns this so the call can be chained onto the constructor before show().
     */
    public DualButtonDialog setListener(ButtonListener listener) {
        this.listener = listener;
        return this;
    }

    public interface ButtonListener {
        void onFirstClick();

        void onSecondClick();
    }
}
