/* Stand-in for the lib_zxing library (not served by any registry): its camera scanning fragment.
 * This machine has no camera, so the preview is a plain dark view and the one frame the camera
 * hands on is the image file that the system property cysaria.camera names (none: no frame, so
 * nothing is read). The frame is decoded on the served zxing core through CodeUtils. */
package com.uuzuche.lib_zxing.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CaptureFragment extends Fragment {

    private CodeUtils.AnalyzeCallback analyzeCallback;

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout preview = new FrameLayout(inflater.getContext());
        preview.setBackgroundColor(Color.DKGRAY);
        return preview;
    }

    /** Once the preview shows, the camera's frame is scanned and the result reported. */
    @Override
    public void onResume() {
        super.onResume();
        getView().post(new Runnable() {
            @Override
            public void run() {
                if (analyzeCallback != null && isResumed()) {
                    CodeUtils.analyzeBitmap(System.getProperty("cysaria.camera"), analyzeCallback);
                }
            }
        });
    }
}
