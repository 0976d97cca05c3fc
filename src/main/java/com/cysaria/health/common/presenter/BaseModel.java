/*
 * Holds the RxJava subscriptions a model starts, so a presenter can cancel them all at once.
 * onStart and onStop are empty hooks for subclasses.
 */
package com.cysaria.health.common.presenter;

import io.reactivex.disposables.CompositeDisposable;

public class BaseModel {
    protected CompositeDisposable disposables;

    public BaseModel() {
        initDisposables();
    }

    public void initDisposables() {
        disposables = new CompositeDisposable();
    }

    public void disposeAll() {
        if (disposables != null) {
            disposables.clear();
            if (!disposables.isDisposed()) {
                disposables.dispose();
            }
            // disposables stays null after this until initDisposables is called again.
            disposables = null;
        }
    }

    public void onStart() {

    }


    public void onStop() {

    }
}
