package com.cysaria.health.common.rx;

import io.reactivex.h;
import io.reactivex.i;

public abstract class RxSingle<T> implements i<T> {

    @Override
    public void a_(h<T> emitter) throws Exception {
        try {
            subscribe(emitter);
        } catch (Exception e) {
            // An exception thrown by subscribe ends the emitter with onComplete if isDisposed
            // reports true, otherwise with onError.
            if (emitter.isDisposed()) {
                emitter.onComplete();
            } else {
                emitter.onError(e);
            }
        }
    }

    public abstract void subscribe(h<T> emitter) throws Exception;
}
