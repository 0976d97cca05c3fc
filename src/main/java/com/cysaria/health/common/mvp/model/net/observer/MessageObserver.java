/*
 * Message callbacks: success resets the broadcast timer, and failure runs the shared error
 * handling.
 */
package com.cysaria.health.common.mvp.model.net.observer;

public class MessageObserver extends ErrorHandler {

    public void onMessageNext(String message) {
        handleSuccess();
    }

    public void onMessageError(Throwable e) {
        handleError(e);
    }
}
