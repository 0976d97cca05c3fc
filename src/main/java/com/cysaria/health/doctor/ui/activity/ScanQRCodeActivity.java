/*
 * Hosts a CaptureFragment in the layout's container and closes on the first analysis callback.
 * Both outcomes go through finishWith. The caller tells success from failure by the
 * CodeUtils.RESULT_TYPE extra, and on failure the string extra is empty.
 */
package com.cysaria.health.doctor.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.doctor.R;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

/**
 * Description:  扫一扫: scans a patient's QR code with the camera and hands its content back to
 * the caller as "result_type" 1 with "result_string", or "result_type" 2 when nothing could be read.
 */
public class ScanQRCodeActivity extends BaseActivity {

    @Override
    protected BasePresenter createPresenter() {
        // No presenter: the screen only relays the scanner's result.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qr_code);

        CaptureFragment captureFragment = new CaptureFragment();
        captureFragment.setAnalyzeCallback(new CodeUtils.AnalyzeCallback() {
            @Override
            public void onAnalyzeSuccess(Bitmap bitmap, String result) {
                finishWith(CodeUtils.RESULT_SUCCESS, result);
            }

            @Override
            public void onAnalyzeFailed() {
                finishWith(CodeUtils.RESULT_FAILED, "");
            }
        });
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();
    }

    private void finishWith(int type, String text) {
        Bundle bundle = new Bundle();
        bundle.putInt(CodeUtils.RESULT_TYPE, type);
        bundle.putString(CodeUtils.RESULT_STRING, text);
        // The activity result is RESULT_OK even when decoding failed, so callers must inspect
        // RESULT_TYPE rather than resultCode.
        setResult(RESULT_OK, new Intent().putExtras(bundle));
        finish();
    }
}
