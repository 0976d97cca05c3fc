/*
 * Lazily created singleton that wraps Glide, both for showing images in ImageViews and for
 * blocking Bitmap loads. It also uses Picasso and RxJava to save a remote image into the device
 * gallery. The blocking loads chain loadBitmap to loadBitmapSized to loadBitmapScaled, with
 * defaults of 500x500 and scale 1. The display methods differ only in the options they apply:
 * placeholder and error drawables, circle crop, or a blur transformation. saveImage downloads on
 * the io scheduler and writes a JPEG under ImageDirectory, then on the main thread registers it
 * with MediaStore and reports the outcome through ToastUtils.
 */
package com.cysaria.health.common.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.picasso.Picasso;
import com.cysaria.health.common.R;
import com.cysaria.health.common.image.transform.BlurTransformation;
import com.cysaria.health.common.utils.storage.ImageDirectory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片加载的单例工具类
 */
public class ImageLoader {

    /**
     * volatile, so the double-checked lock in getInstance hands other threads a fully constructed
     * object.
     */
    private volatile static ImageLoader instance;

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        // The first check avoids locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * 同步获取bitmap的方法（因此方法需要开启子线程来执行）
     *
     * @param path    图片地址
     */
    public Bitmap loadBitmap(Context context, String path) {
        // Blocks until decoding finishes, so it must be called off the main thread.
        return loadBitmapSized(context, path, 500, 500);
    }

    /**
     * 同步获取bitmap的方法（限定大小）
     *
     * @param path    图片地址
     * @param width   宽度
     * @param height  高度
     */
    public Bitmap loadBitmapSized(Context context, String path, int width, int height) {
        return loadBitmapScaled(context, path, width, height, 1.0f);
    }


    /**
     * 同步获取bitmap的方法（限定大小 可缩放）
     *
     * @param path    图片地址
     * @param width   宽度
     * @param height  高度
     * @param scale   缩放比例
     */

    public Bitmap loadBitmapScaled(Context context, String path, int width, int height, float scale) {

        Bitmap temp;
        try {
            RequestBuilder<Bitmap> request = Glide.with(context)
                    .asBitmap()
                    .load(path);
            // A full-size thumbnail is the same load again, and Glide 4.9 can deadlock this
            // blocking get() when the two requests meet in one job, so it is asked for only when
            // smaller.
            if (scale < 1.0f) {
                request = request.thumbnail(scale);
            }
            // submit(width, height) sets the target size, and get() waits for the result on the
            // calling thread.
            temp = request
                    .submit(width, height)
                    .get();
        } catch (Exception e) {
            // Any load failure or interruption is turned into a null return, so callers must check
            // for null.
            e.printStackTrace();
            temp = null;
        }
        return temp;
    }


    /**
     * 通过传递图片url，使用默认的参数将url指定的图片加载到ImageView上
     */
    public void display(Context context, ImageView img, String url) {
        // Uses Glide's defaults, with no placeholder, error image or thumbnail.
        Glide.with(context).load(url).into(img);
    }

    /**
     * 通过传递图片url，将url指定的图片加载到ImageView上
     *
     * @param options 自定义图片加载参数，@NonNull
     */
    public void displayWithOptions(Context context, ImageView img, String url, @NonNull RequestOptions options) {
        // The thumbnail is a second load of the same url without the custom options. It is shown
        // if it arrives first, until the main request with the options completes.
        Glide.with(context).load(url).apply(options).thumbnail(Glide.with(context).load(url)).into(img);
    }


    /**
     * 通过传递图片资源id，对ImageView进行自定义
     */
    public void displayResource(Context context, ImageView img, @DrawableRes int resId) {
        // The same resource is requested twice, once as the main load and once as its thumbnail.
        Glide.with(context).load(resId).thumbnail(Glide.with(context).load(resId)).into(img);
    }

    /**
     * 对用于显示的ImageView进行自定义
     */
    public void displaySized(Context context, ImageView img, String url, int drawableResId) {
        // One drawable serves as both the placeholder and the error image.
        displayRange(context, img, url, drawableResId, drawableResId);
    }

    /**
     * 按指定的两个图片资源加载url图片
     */
    public void displayRange(Context context, ImageView img, String url, int placeholderResId, int errorResId) {
        // placeholderResId shows while loading and errorResId shows if the load fails. A plain
        // load of the same url serves as the thumbnail.
        Glide.with(context).load(url).
                apply(new RequestOptions().placeholder(placeholderResId).error(errorResId))
                .thumbnail(Glide.with(context).load(url))
                .into(img);

    }

    public void displayCircle(Context context, ImageView img, String url, int drawableResId) {
        displayCircleRange(context, img, url, drawableResId, drawableResId);
    }

    /**
     * 对用于显示的ImageView进行自定义
     */
    public void displayCircleRange(Context context, ImageView img, String url, int placeholderResId, int errorResId) {
        // Same as displayRange, with circleCrop added to the main request's options.
        Glide.with(context).load(url).
                apply(new RequestOptions().placeholder(placeholderResId).error(errorResId).circleCrop())
                .thumbnail(Glide.with(context).load(url))
                .into(img);
    }

    /**
     * 显示默认图片 (现在默认是一样的)
     */
    public void displayDefault(Context context, ImageView img, String url) {
        // R.drawable.img_default is used for both placeholder and error, and no thumbnail request
        // is added.
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(R.drawable.img_default).error(R.drawable.img_default)).into(img);
    }


    /**
     * 对图片模糊操作
     */
    public void displayBlurred(Context context, ImageView img, String url) {

        // thumbnail(0.1f) first loads the same blurred request at a tenth of the target size.
        Glide.with(context).load(url)
                .apply(new RequestOptions().transform(new BlurTransformation(context)))
                .thumbnail(0.1f)
                .into(img);
    }

    /**
     * 对图片模糊操作 参数是本地资源
     */
    public void displayResourceBlurred(Context context, ImageView img, @DrawableRes int resId) {

        Glide.with(context).load(resId)
                .apply(new RequestOptions().transform(new BlurTransformation(context)))
                .into(img);
    }

    /**
     * 保存图片到相册
     *
     * @param path 图片地址
     */
    public void saveImage(final Context context, final String path) {

        // Shown through the shared toast, which does nothing until ToastUtils.initToast has run.
        ToastUtils.showMessage("保存图片中...");
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> subscriber) throws Exception {
                // An empty path and a null bitmap both end in onError, which shows the failure
                // toast.
                if (TextUtils.isEmpty(path)) {
                    subscriber.onError(new Throwable(""));
                } else {
                    // Picasso's get() blocks, which is allowed here because
                    // subscribeOn(Schedulers.io()) runs this body off the main thread.
                    Bitmap bitmap = Picasso.with(context).load(path).get();
                    // The millisecond timestamp gives each saved image its own name; it is joined
                    // to ImageDirectory.getPath() without adding a separator.
                    String filePath = ImageDirectory.getPath() + System.currentTimeMillis() + ".jpg";
                    if (bitmap == null) {
                        subscriber.onError(new Throwable(""));
                    } else {
                        // If writing throws, the exception leaves subscribe, and RxJava routes it
                        // to onError.
                        writeBitmapToFile(bitmap, filePath);
                        subscriber.onNext(filePath);
                        subscriber.onComplete();
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver() {
                    @Override
                    public void onNext(Object filePath) {
                        // Runs on the main thread because of observeOn, and only after the file
                        // has been fully written.
                        insertIntoGallery((String) filePath);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils.showMessage("保存图片失败");
                    }

                    @Override
                    public void onComplete() {

                    }

                    // Registers the written file in the external images collection by MIME type
                    // and DATA path, so gallery apps can list it.
                    public void insertIntoGallery(String filePath) {
                        ContentValues values = new ContentValues(2);
                        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
                        values.put(MediaStore.Images.ImageColumns.DATA, filePath);
                        context.getApplicationContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        ToastUtils.showMessage("保存图片成功");
                    }
                });
    }


    /**
     * 将bitmap写入本地
     */
    private static void writeBitmapToFile(Bitmap bitmap, String filePath) {

        File file = new File(filePath);
        // Creates the folder first, because FileOutputStream cannot create missing parent
        // directories.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG quality; the encoded image is written into the open
            // stream.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (FileNotFoundException e) {
            // A path that cannot be opened becomes an unchecked exception; when called from
            // saveImage it ends in onError.
            throw new RuntimeException(e);
        } finally {
            try {
                if (out != null) {
                    // Flushed and closed in finally, so the file handle is released even if
                    // compress throws.
                    out.flush();
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


}
