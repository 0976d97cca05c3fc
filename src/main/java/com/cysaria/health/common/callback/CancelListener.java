/*
 * Single-method callback the caller invokes when an action is cancelled.
 */
package com.cysaria.health.common.callback;

/**
 * Function: 取消监听器<br>
 */
@SuppressWarnings("unused")
public interface CancelListener {
    void onCancel();
}
