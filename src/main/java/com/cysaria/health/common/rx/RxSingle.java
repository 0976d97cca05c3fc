/*
 * Adapts one emit method to ObservableOnSubscribe and routes its exceptions to the emitter.
 */
package com.cysaria.health.common.rx;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public abstract class RxSingle<T> implements ObservableOnSubscribe<T> {

    @Override
    public void subscribe(ObservableEmitter<T> emitter) throws Exception {
        try {
            emit(emitter);
        } catch (Exception e) {
            // A disposed emitter gets onComplete instead of the exception. Otherwise the exception
            // goes to onError.
            if (emitter.isDisposed()) {
                emitter.onComplete();
            } else {
                emitter.onError(e);
            }
        }
    }

    public abstract void emit(ObservableEmitter<T> emitter) throws Exception;
}
