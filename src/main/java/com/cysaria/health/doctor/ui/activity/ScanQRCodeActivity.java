package com.cysaria.health.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.doctor.R;

/**
 * Description:  扫一扫: reads a patient's QR code content and hands it back to the caller as
 * "result_type" 1 with "result_string", or "result_type" 2 when nothing could be read. Here the
 * code's text is entered in the field.
 */
public class ScanQRCodeActivity extends BaseActivity implements View.OnClickListener {

    private EditText codeEdit;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qr_code);

        codeEdit = (EditText) findViewById(R.id.et_qr_code);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                String code = codeEdit.getText().toString().trim();
                Bundle bundle = new Bundle();
                if (TextUtils.isEmpty(code)) {
                    bundle.putInt("result_type", 2);
                    bundle.putString("result_string", "");
                } else {
                    bundle.putInt("result_type", 1);
                    bundle.putString("result_string", code);
                }
                setResult(RESULT_OK, new Intent().putExtras(bundle));
                finish();
                break;
        }
    }
}
