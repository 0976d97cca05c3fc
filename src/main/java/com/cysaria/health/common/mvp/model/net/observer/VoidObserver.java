package com.cysaria.health.common.mvp.model.net.observer;

/**
 * Data-less callbacks: success resets the broadcast timer, and failure runs the shared error
 * handling.
 */
public class VoidObserver extends ErrorHandler {

    public void onVoidNext() {
        handleSuccess();
    }

    public void onVoidError(Throwable e) {
        handleError(e);
    }
}
