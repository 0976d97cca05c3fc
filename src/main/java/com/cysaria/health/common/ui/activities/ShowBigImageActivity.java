/*
 * Full-screen image viewer that uses no presenter. A non-empty ImagePath extra takes priority: it
 * is shown through ImageLoader and the other extras are ignored. Otherwise a uri extra pointing to
 * an existing file is shown from BitmapCache or decoded by a BitmapLoadTask. Failing that, a
 * messageId goes to loadByMessageId, and with neither the default image resource is shown.
 * Long-pressing the image opens a menu that saves the ImagePath image once the storage write
 * permission is granted.
 */
package com.cysaria.health.common.ui.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.cysaria.health.common.R;
import com.cysaria.health.common.image.BitmapCache;
import com.cysaria.health.common.image.BitmapLoadTask;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.permission.PermissionRequester;
import com.cysaria.health.common.utils.ImageLoader;
import com.cysaria.health.common.widget.bar.NormalTitleBar;

import java.io.File;

public class ShowBigImageActivity extends BaseActivity {

    private ImageView photoView;
    private ProgressBar progressBar;
    private Bitmap bitmap;
    private QMUIDialog actionDialog;
    /**
     * Replaced from the default_image extra only when no ImagePath is given.
     */
    private int defaultImageRes = R.drawable.img_default_chat;
    private String localUrl;
    private boolean shouldSetResult;

    @Override
    protected BasePresenter createPresenter() {
        // Null makes BaseActivity skip attachView and all presenter lifecycle calls.
        return null;
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_big_image);
        // Must come before any save, because requestPermissions does nothing without the helper.
        initPermissionHelper();
        initViews();
        // A non-empty ImagePath ends setup here.
        if (loadImageIfExists()) {
            return;
        }
        defaultImageRes = getIntent().getIntExtra("default_image", R.drawable.img_default_chat);
        Uri uri = getIntent().getParcelableExtra("uri");
        // This path requires an extras bundle, because getExtras is dereferenced directly.
        localUrl = getIntent().getExtras().getString("localUrl");
        String messageId = getIntent().getExtras().getString("messageId");
        // The uri is used only when its path names a file that exists; otherwise the messageId and
        // default branches apply.
        if (uri != null && new File(uri.getPath()).exists()) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int screenWidth = 640;
            int screenHeight = 960;
            // The cache is keyed by file path, so a bitmap decoded earlier for the same path is
            // reused without a new task.
            bitmap = BitmapCache.getInstance().get(uri.getPath());
            if (bitmap == null) {
                BitmapLoadTask bitmapLoadTask = new BitmapLoadTask(this, uri.getPath(), photoView, progressBar, screenWidth, screenHeight);
                // Above SDK 10 the task runs on the shared thread pool instead of the serial
                // default executor; older versions use execute.
                if (Build.VERSION.SDK_INT > 10) {
                    bitmapLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    bitmapLoadTask.execute();
                }
            } else {
                photoView.setImageBitmap(bitmap);
            }
        } else if (messageId != null) {
            loadByMessageId(messageId);
        } else {
            // Shown when there is neither a usable file nor a messageId.
            photoView.setImageResource(defaultImageRes);
        }
    }

    private void initViews() {
        photoView = (ImageView) findViewById(R.id.photoView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        String titleName = getIntent().getStringExtra("TitleName");
        if (!TextUtils.isEmpty(titleName)) {
            // The title bar is touched only when a non-empty TitleName extra is given.
            NormalTitleBar normalTitleBar = (NormalTitleBar) findViewById(R.id.titleBar);
            normalTitleBar.setTitle(titleName);
        }
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The save target is always the ImagePath extra, whichever source supplied the
                // displayed image.
                showSaveDialog(getIntent().getStringExtra("ImagePath"));
                return true;
            }
        });
    }

    private boolean loadImageIfExists() {
        String imagePath = getIntent().getStringExtra("ImagePath");
        if (!TextUtils.isEmpty(imagePath)) {
            ImageLoader.getInstance().display(this, photoView, imagePath);
        }
        // True only when a path was given and handed to ImageLoader.
        return !TextUtils.isEmpty(imagePath);
    }

    private void showSaveDialog(final String path) {
        // Built on the first long press and reused; the captured path comes from the same intent
        // extra each time.
        if (actionDialog == null) {
            actionDialog = new QMUIDialog.MenuDialogBuilder(this)
                    .addItem(getResources().getString(R.string.save_to_device), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            requestPermissions(new PermissionRequester() {
                                @Override
                                public boolean onPermissionsGranted() {
                                    ImageLoader.getInstance().saveImage(ShowBigImageActivity.this, path);
                                    // BaseActivity.requestPermissions ignores this return value.
                                    return false;
                                }
                            }, "保存图片需要储存空间权限", Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                    }).create();
        }
        actionDialog.show();
    }

    /**
     * 按消息ID加载图片,当前为空实现
     */
    @SuppressLint("NewApi")
    private void loadByMessageId(String msgId) {
    }

    @Override
    public void onBackPressed() {
        // A result is set only when shouldSetResult is true, and finish is called directly instead
        // of the base back handling.
        if (shouldSetResult) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a dialog that is still showing is dismissed and released here.
        if (actionDialog != null && actionDialog.isShowing()) {
            actionDialog.dismiss();
            actionDialog.cancel();
            actionDialog = null;
        }
    }
}
