package com.cysaria.health.common.callback;

/**
 * Function: 重试监听器<br>
 */
public interface RetryListener {
    /**点击重试*/
    void onRetry();
}
