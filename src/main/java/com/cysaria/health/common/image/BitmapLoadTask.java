/*
 * Loads one image off the main thread at a requested width and height and shows it in an
 * ImageView, with a progress bar shown during the load. onPreExecute picks which of the two views
 * is visible and doInBackground loads the bitmap. showResult, reached from onPostExecute, shows
 * the image, caches it or falls back to a default drawable.
 */
package com.cysaria.health.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cysaria.health.common.R;
import com.cysaria.health.common.utils.image.ImageUtils;

public class BitmapLoadTask extends AsyncTask<Void, Void, Bitmap> {
    private Context context;
    private String url;
    private ImageView imageView;
    private ProgressBar progressBar;
    private int width;
    private int height;

    public BitmapLoadTask(Context context, String url, ImageView imageView, ProgressBar progressBar, int width, int height) {
        this.context = context;
        this.url = url;
        this.imageView = imageView;
        this.progressBar = progressBar;
        this.width = width;
        this.height = height;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        int fileSize = ImageUtils.getFileSize(url);
        // A nonzero size from ImageUtils.getFileSize shows the progress bar and hides the image
        // until loading ends. A size of zero leaves the image visible and the progress bar hidden.
        if (fileSize != 0) {
            // 开启加载条
            progressBar.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.INVISIBLE);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        Bitmap bitmap = ImageUtils.loadBitmap(url, width, height);
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        showResult(bitmap);
    }

    /**
     * The progress bar is hidden and the image shown whatever the outcome, so the view never stays
     * in its loading state.
     */
    protected void showResult(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        progressBar.setVisibility(View.INVISIBLE);
        imageView.setVisibility(View.VISIBLE);
        // Only a non-null result is stored in BitmapCache under the URL. A null result shows the
        // bundled default image, and nothing is cached.
        if (bitmap != null) {
            BitmapCache.getInstance().put(url, bitmap);
        } else {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_default_chat);
        }
        imageView.setImageBitmap(bitmap);
    }
}
