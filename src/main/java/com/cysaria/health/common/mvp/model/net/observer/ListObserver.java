package com.cysaria.health.common.mvp.model.net.observer;

import java.util.List;

public abstract class ListObserver<T> extends ErrorHandler {

    public void onProgress(int current) {

    }

    /**
     * Subclasses must implement this and onListComplete; onProgress defaults to a no-op.
     */
    public abstract void onProgressUpdate(int current, int total);

    public void onListNext(List<T> list) {
        handleSuccess();
    }

    public void onListError(Throwable e) {
        handleError(e);
        if (e != null) {
            e.printStackTrace();
        }
    }

    public abstract void onListComplete();


}
