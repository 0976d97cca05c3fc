package com.cysaria.health.common.presenter;

import io.reactivex.disposables.a;

public class BaseModel {
    protected a disposables;

    public BaseModel() {
        initDisposables();
    }

    public void initDisposables() {
        disposables = new a();
    }

    /**
     * The field is set to null after disposing, so a later call does nothing until initDisposables
     * runs again.
     */
    public void disposeAll() {
        if (disposables != null) {
            disposables.a();
            if (!disposables.isDisposed()) {
                disposables.dispose();
            }
            disposables = null;
        }
    }

    public void onStart() {

    }


    public void onStop() {

    }
}
