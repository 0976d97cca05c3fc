/*
 * Callback for an action's outcome, either plain or with an integer code.
 */
package com.cysaria.health.common.mvp.model.net.observer;

public interface ActionCallback {

    void onAction();

    void onActionCode(int errorCode);
}
