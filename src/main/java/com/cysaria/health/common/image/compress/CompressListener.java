/*
 * Callbacks for ImageCompressor.launch: onStart once before the work begins, then exactly one of
 * onSuccess or onError.
 */
package com.cysaria.health.common.image.compress;

import java.io.File;

/**
 * Progress of one compression: onStart on the caller's thread, then onSuccess with the
 * compressed copy or onError, both on the main thread.
 */
public interface CompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
