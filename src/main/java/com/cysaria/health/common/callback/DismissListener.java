/*
 * Single-method callback whose onDismiss2 is invoked to report a dismissal.
 */
package com.cysaria.health.common.callback;

/**
 * Function: 解除监听器<br>
 */
@SuppressWarnings("unused")
public interface DismissListener {
    void onDismiss2();
}
