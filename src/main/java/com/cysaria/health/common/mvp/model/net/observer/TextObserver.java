package com.cysaria.health.common.mvp.model.net.observer;

/**
 * Text callbacks: success resets the broadcast timer, and failure runs the shared error handling.
 */
public class TextObserver extends ErrorHandler {

    public void onTextNext(String data) {
        handleSuccess();
    }

    public void onTextError(Throwable e) {
        handleError(e);
    }
}
