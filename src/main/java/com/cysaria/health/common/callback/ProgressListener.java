/*
 * Callback reporting progress as a current value out of a total.
 */
package com.cysaria.health.common.callback;

/**
 * Function: 进度监听器<br>
 */
public interface ProgressListener {
    void onProgress(int current, int all);
}
