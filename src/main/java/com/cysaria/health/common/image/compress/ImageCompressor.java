/*
 * Builder-style compressor: with() makes a fresh instance, and load, setLevel and setListener set
 * its state. launch or asObservable then run compress, which reads the picture's size, picks a
 * power-of-two sample size, decodes the picture and writes the JPEG. The state is read only when
 * compress runs, so it must be set before subscribing.
 */
package com.cysaria.health.common.image.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Writes a smaller JPEG copy of a picture into the app's cache folder; the original is left as it
 * is, and the copy may be deleted by the caller. Level 1 to 3 (default 3) chooses how hard:
 * the longer side is scaled down by powers of two until it is at most 1920, 1600 or 1280 pixels,
 * and the JPEG quality is 85, 75 or 60.
 *
 * <pre>
 * ImageCompressor.with(context).load(file).setLevel(3).setListener(listener).launch();
 * ImageCompressor.with(context).load(file).setLevel(3).asObservable()   // emits the copy
 * </pre>
 */
public class ImageCompressor {

    /**
     * Indexed by level - 1, so level 3 means a longest side of 1280 and quality 60.
     */
    private static final int[] MAX_SIDE = {1920, 1600, 1280};
    private static final int[] QUALITY = {85, 75, 60};
    /**
     * Shared by all instances, so file names stay distinct even within one millisecond.
     */
    private static final AtomicInteger COUNTER = new AtomicInteger();

    private final Context context;
    private File source;
    private int level = 3;
    private CompressListener listener;

    private ImageCompressor(Context context) {
        // Keeps the application context, so no activity passed in is held while compressing.
        this.context = context.getApplicationContext();
    }

    public static ImageCompressor with(Context context) {
        return new ImageCompressor(context);
    }

    public ImageCompressor load(File file) {
        this.source = file;
        return this;
    }

    /**
     * 1 (lightest) to 3 (strongest); values outside are clamped.
     */
    public ImageCompressor setLevel(int level) {
        // For example 0 becomes 1 and 5 becomes 3, so level - 1 is always a valid array index.
        this.level = Math.max(1, Math.min(3, level));
        return this;
    }

    public ImageCompressor setListener(CompressListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Compresses on an io thread and reports to the listener.
     */
    public void launch() {
        if (listener != null) {
            // Called on the caller's thread before the work is subscribed, so it always comes
            // before onSuccess or onError.
            listener.onStart();
        }
        asObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) {
                        if (listener != null) {
                            listener.onSuccess(file);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        if (listener != null) {
                            listener.onError(e);
                        }
                    }
                });
    }

    /**
     * Compresses when subscribed to, on the subscribing thread, and emits the copy.
     */
    public Observable<File> asObservable() {
        // fromCallable defers the work, so each subscription runs compress again and writes a new
        // file. An exception thrown by compress arrives as onError.
        return Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                return compress();
            }
        });
    }

    private File compress() throws IOException {
        if (source == null || !source.isFile()) {
            throw new IOException("no picture to compress: " + source);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode reads only the width and height and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        int maxSide = MAX_SIDE[level - 1];
        int longer = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // Example, a 4000×3000 photo at level 3: 4000 > 1280 and 2000 > 1280, but 1000 ≤ 1280, so
        // sample ends at 4 and the bitmap decodes at about 1000×750. A picture already within
        // maxSide keeps sample 1.
        while (longer / sample > maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + source);
        }
        // The name combines the time and the counter, for example compressed_<millis>_7.jpg.
        File target = new File(context.getCacheDir(),
                "compressed_" + System.currentTimeMillis() + "_" + COUNTER.incrementAndGet() + ".jpg");
        OutputStream out = new FileOutputStream(target);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY[level - 1], out);
        } finally {
            out.close();
            bitmap.recycle();
        }
        return target;
    }
}
