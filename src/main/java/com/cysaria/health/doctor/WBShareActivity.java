/*
 * Handles the share result callbacks of the Umeng WBShareCallBackActivity: each override runs the
 * base handling first, then writes a debug log line naming the outcome.
 */
package com.cysaria.health.doctor;

import android.util.Log;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity{

    @Override
    public void onWbShareSuccess() {
        super.onWbShareSuccess();
        Log.d("PrivateTag", "onWbShareSuccess");
    }

    @Override
    public void onWbShareCancel() {
        super.onWbShareCancel();
        Log.d("PrivateTag", "onWbShareCancel");
    }

    @Override
    public void onWbShareFail() {
        super.onWbShareFail();
        Log.d("PrivateTag", "onWbShareFail");
    }
}
