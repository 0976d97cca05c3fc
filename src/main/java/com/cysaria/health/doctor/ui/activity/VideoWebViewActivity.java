/*
 * Plays a video page in a WebView loaded from the "video_url" intent extra, under a title bar
 * whose right button shares the video through AdvertiseManager. onCreate finishes at once when the
 * URL is empty; otherwise it sets the title, configures settings and clients, then loads the page.
 * Fullscreen video requested by the page goes into a black, touch-consuming container added to the
 * window decor view and is removed when the page hides it. customView and customViewCallback track
 * the one active fullscreen view. The lifecycle methods pause, resume and tear down the WebView,
 * and back steps through web history before leaving.
 */
package com.cysaria.health.doctor.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.entity.advertise.Advertise;
import com.cysaria.health.common.manager.AdvertiseManager;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.widget.bar.NormalTitleBar;
import com.cysaria.health.doctor.R;

/**
 * 视频播放Activity
 */
public class VideoWebViewActivity extends BaseActivity {

    private WebView webView;
    /**
     * Read from intent extras. Only videoUrl is checked; the rest go into the title and the share
     * item as they are and may be null.
     */
    private String title, videoUrl, videoId, thumbUrl, description;

    // 视频播放全屏
    protected static final FrameLayout.LayoutParams fullScreenParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

    /**
     * Non-null while a fullscreen video view is on screen. It is used to reject a second
     * fullscreen request and to skip hiding when none is shown.
     */
    private View customView;
    private FrameLayout customViewContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * Black backdrop for fullscreen video. Returning true from onTouchEvent consumes touches that
     * reach the container, so they do not fall through to the activity's views beneath.
     */
    static class VideoFullscreenContainer extends FrameLayout {
        @SuppressWarnings("deprecation")
        public VideoFullscreenContainer(Context context) {
            super(context);
            setBackgroundColor(context.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Replaces the page with empty content and drops history, then detaches the WebView
            // from its parent before destroying it.
            webView.loadDataWithBaseURL(null, "",
                    "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; the activity drives the WebView directly.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_webview);
        bindWebView();
        // The title bar and page load happen only when a video URL is present. With an empty URL
        // the activity finishes with the WebView bound but never loaded.
        if (parseIntent()) {
            initTitleBar();
            loadPage();
        }
    }

    private void bindWebView() {
        webView = (WebView) findViewById(R.id.webView);
    }

    private boolean parseIntent() {
        Intent intent = getIntent();
        videoId = intent.getStringExtra("id");
        title = intent.getStringExtra("title");
        videoUrl = intent.getStringExtra("video_url");
        thumbUrl = intent.getStringExtra("thumb");
        description = intent.getStringExtra("description");
        if (TextUtils.isEmpty(videoUrl)) {
            finish();
            return false;
        }
        return true;
    }

    private void initTitleBar() {
        NormalTitleBar titleBar = (NormalTitleBar) findViewById(R.id.titleBar);
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing builds an Advertise from the intent values each time the button is
                // pressed.
                AdvertiseManager.getInstance().share(new Advertise(title, thumbUrl, videoUrl, videoId, description), VideoWebViewActivity.this);
            }
        });

        titleBar.setTitle(title);
    }

    private void loadPage() {
        configureWebSettings();
        setWebClients();
        webView.loadUrl(videoUrl);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebSettings() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); //设置WebView能否执行JavaScript脚本
        webSettings.setAllowFileAccess(true);    // 设置允许访问文件数据
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(false);//设置不支持缩放
        webSettings.setBuiltInZoomControls(false);//设置出现缩放工具,true:出现 false：不出现
        webSettings.setSupportMultipleWindows(true); // 能够手动打开窗口.
        webSettings.setDefaultTextEncodingName("UTF-8");

        // 当页面寬度大于WebView宽度时
        webSettings.setLoadWithOverviewMode(true); // 使页面缩小以适应屏幕大小.

        webSettings.setSaveFormData(true); // 能够保存表格数据.

        // The automatic-window setting is applied only above API level 12.
        if (Build.VERSION.SDK_INT > 12) {
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 自动开启另外一个窗口.
        }

        webSettings.setAppCacheEnabled(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setDomStorageEnabled(true);
        // Cached content is used whenever present, even if stale, and the network only when
        // nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // Mixed-content mode and third-party cookie control are set only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
    }


    private void setWebClients() {
        // js alert ...
        webView.setWebChromeClient(new WebChromeClient() {
               @Override
               public boolean onJsAlert(WebView view, String url, String message,
                                        JsResult result) {
                   return super.onJsAlert(view, url, message, result);
               }
           }
        );

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true swallows any non-http(s) scheme, so such links do nothing. http
                // and https pages load in place.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {

                    return true;
                }
                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {

                super.onReceivedSslError(view, handler, error);
                // The load is cancelled on any SSL error, so a page with a certificate error does
                // not display.
                handler.cancel();
            }

        });

        // This client replaces the alert-only one set above, because a WebView holds one chrome
        // client at a time.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public View getVideoLoadingProgressView() {
                // Supplies an empty full-size frame while video is loading.
                FrameLayout frameLayout = new FrameLayout(
                        VideoWebViewActivity.this);
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                ));
                return frameLayout;
            }

            @Override
            public void onShowCustomView(View view,
                                         WebChromeClient.CustomViewCallback viewCallback) {
                showCustomView(view, viewCallback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void showCustomView(
            View view,
            WebChromeClient.CustomViewCallback callback
    ) {

        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            // A second fullscreen request is told right away that it is hidden, so only one
            // container exists at a time.
            callback.onCustomViewHidden();
            return;
        }

        getWindow().getDecorView();
        // The container goes directly on the decor view, so it covers the whole window, title bar
        // included.
        FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
        customViewContainer = new VideoFullscreenContainer(this);
        customViewContainer.addView(view, fullScreenParams);
        decorView.addView(customViewContainer, fullScreenParams);
        customView = view;
        customViewCallback = callback;
    }

    private void hideCustomView() {
        if (customView == null) {
            return;
        }

        FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
        decorView.removeView(customViewContainer);
        customViewContainer = null;
        customView = null;
        // Notifying the callback after removing the container tells the WebView its fullscreen
        // view is gone.
        customViewCallback.onCustomViewHidden();

        // show the webview
        webView.setVisibility(View.VISIBLE);
    }
}
