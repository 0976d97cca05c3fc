/*
 * Receives WeChat SDK callbacks: onCreate passes the launch intent to the shared API with this
 * activity as handler, which leads to onReq or onResp. Every request just closes the activity. A
 * successful login response with a non-empty code is broadcast inside the app under the action
 * doctor_action_wechat_auth_code, with the code in the extra CODE. After any response the activity
 * closes.
 */
package com.cysaria.health.doctor.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.umeng.socialize.weixin.view.WXCallbackActivity;
import com.cysaria.health.doctor.presenter.WxApiManager;

public class WXEntryActivity extends WXCallbackActivity implements
        IWXAPIEventHandler {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WxApiManager.getApi().handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq arg0) {
        super.onReq(arg0);
        // Every request type falls to default, so the activity closes at once.
        switch (arg0.getType()) {
            default:
                finish();
                break;
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        super.onResp(baseResp);

        // 授权登录回调
        if (baseResp instanceof SendAuth.Resp)
            handleAuthResp((SendAuth.Resp) baseResp);

        finish();
    }

    /**
     * 微信登录信息回调
     */
    private void handleAuthResp(SendAuth.Resp baseResp) {
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                String authCode = baseResp.code;
                if (!TextUtils.isEmpty(authCode)) {
                    // Only receivers registered with LocalBroadcastManager in this process for
                    // that action get the code.
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("doctor_action_wechat_auth_code").putExtra("CODE", authCode));
                }
                break;
            default:
                break;
        }
    }
}
