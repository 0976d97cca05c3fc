package com.cysaria.health.common.mvp.model.net.observer;

import java.util.List;

import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;

public abstract class ListObserver<T> extends ErrorHandler {

    public void onProgress(int current) {

    }

    /**
     * Subclasses must implement this and onListComplete; onProgress defaults to a no-op.
     */
    public abstract void onProgressUpdate(int current, int total);

    /**
     * For a model's io thread: onProgressUpdate runs on the main thread, ahead of the page that
     * request emits next, and not once the request is cancelled.
     */
    public void postProgressUpdate(final ObservableEmitter<?> request, final int current, final int total) {
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                if (!request.isDisposed()) {
                    onProgressUpdate(current, total);
                }
            }
        });
    }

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
