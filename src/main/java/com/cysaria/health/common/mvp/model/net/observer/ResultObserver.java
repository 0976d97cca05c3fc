/*
 * Callbacks for one typed result. Success resets the broadcast timer and completion does nothing.
 */
package com.cysaria.health.common.mvp.model.net.observer;

import com.cysaria.health.common.utils.ToastUtils;

import java.net.UnknownHostException;

public class ResultObserver<T> extends ErrorHandler {

    public void onResultNext(T result) {
        handleSuccess();
    }

    public void onResultError(Throwable e) {
        handleError(e);
        if (e != null) {
            e.printStackTrace();
        }
        // UnknownHostException means the host name could not be resolved, so a network-check toast
        // is shown on top of the shared handling.
        if (e != null && e instanceof UnknownHostException) {
            ToastUtils.showMessage("网络连接异常,请检查网络设置");
        }
    }

    public void onResultComplete() {

    }
}
