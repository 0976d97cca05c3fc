/*
 * Shared base of the package's observers. Success resets the application's broadcast timer, and
 * failure is mapped from its exception type to an app-wide reaction.
 */
package com.cysaria.health.common.mvp.model.net.observer;

import com.cysaria.health.common.CommonApplication;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.ksoap.client.health.exception.LoginException;
import com.cysaria.ksoap.client.health.exception.TokenException;
import com.cysaria.ksoap.client.health.exception.VersionException;

class ErrorHandler {
    void handleSuccess() {
        CommonApplication.getInstance().resetBroadcastTimer();
    }

    // 根据异常信息判断操作
    void handleError(Throwable e) {
        // Login and token exceptions both send a re-login broadcast. A version exception shows a
        // toast and sends an update broadcast. Any other exception is only printed, and null is
        // ignored.
        if (e != null) {
            e.printStackTrace();
            // 处理对应的错误
            if (e instanceof LoginException) {
                CommonApplication.getInstance().sendReLoginBroadcast();
            } else if (e instanceof TokenException) {
                CommonApplication.getInstance().sendReLoginBroadcast();
            } else if (e instanceof VersionException) {
                ToastUtils.showMessage("当前版本过低,请尝试更新版本");
                CommonApplication.getInstance().sendUpdateVersionBroadcast();
            }
        }
    }
}
