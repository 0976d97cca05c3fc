/*
 * Displays one web page whose URL and title arrive as Intent extras, with a title-bar share button
 * and optional in-page back navigation. onCreate binds views, then reads extras; a missing url or
 * title finishes the activity before anything loads. Loading configures WebSettings, installs
 * chrome, view and download clients, and then calls loadUrl. Lifecycle overrides forward pause and
 * resume to the WebView and tear it down on destroy, and onBackPressed walks the page history when
 * the launcher asked for it.
 */
package com.cysaria.health.common.ui.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cysaria.health.common.R;
import com.cysaria.health.common.entity.advertise.Advertise;
import com.cysaria.health.common.manager.AdvertiseManager;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.widget.bar.NormalTitleBar;

/**
 * WebView Activity
 */
public class WebViewActivity extends BaseActivity {
    private WebView webView;
    private NormalTitleBar titleBar;
    /**
     * Set from the need_go_back extra; when false, back always leaves the activity even if the
     * page has history.
     */
    private boolean needGoBack;

    /**
     * Kept for the share action, which packs all five into an Advertise.
     */
    private String title, url, id, description, thumb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Binding comes first because loadIntentData writes the title into titleBar and may hide
        // its right layout.
        bindViews();
        if (loadIntentData()) {
            loadPage();
        }
    }

    private void bindViews() {
        titleBar = findViewById(R.id.titleBar);
        webView = findViewById(R.id.webView);
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the values read from the Intent; the button is hidden when id is empty, so
                // sharing only happens with an id present.
                AdvertiseManager.getInstance().share(new Advertise(title, thumb, url, id, description), WebViewActivity.this);
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    private boolean loadIntentData() {
        final Intent intent = getIntent();
        id = intent.getStringExtra("id");
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        thumb = intent.getStringExtra("thumb");
        description = intent.getStringExtra("description");
        needGoBack = intent.getBooleanExtra("need_go_back", false);
        // Either value empty (null or zero length) ends the activity; returning false also skips
        // loadPage, so no WebView setup runs.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(title)) {
            finish();
            return false;
        }
        titleBar.setTitle(title);
        if (TextUtils.isEmpty(id)) titleBar.getRightLayout().setVisibility(View.GONE);
        return true;
    }

    private void loadPage() {
        applyStatusBar();
        setWebClients();
        // Settings and clients are applied before loadUrl so the first request already uses them.
        webView.loadUrl(url);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Lets the WebView pause its own work while the activity is hidden; webView is bound in
        // onCreate before the extras check, so these forwards do not depend on a page having
        // loaded.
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
            // Loading an empty document, clearing history and detaching from the parent before
            // destroy() releases the page and leaves no view hierarchy holding the WebView.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void applyStatusBar() {
        // Turns JavaScript and DOM storage on, turns file access and zoom off, fits pages to the
        // viewport and serves from cache before the network.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSaveFormData(true);
        // setJavaScriptCanOpenWindowsAutomatically is gated on API level above 12; mixed content
        // and third-party cookies are gated on Lollipop, where those calls first exist.
        if (Build.VERSION.SDK_INT > 12) {
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        }
        webSettings.setAppCacheEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK serves any cached copy, even an expired one, and only goes to
        // the network when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
    }

    private void setWebClients() {

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https links return false and load inside this WebView; any other scheme
                // returns true, so the WebView neither loads it nor passes it anywhere else.
                return !(url.startsWith("http:") || url.startsWith("https:"));

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Delegating to the default handler cancels the load on a certificate error.
                super.onReceivedSslError(view, handler, error);
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are handed to another app through an ACTION_VIEW intent on the file
                // URL instead of being fetched here.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Example: with need_go_back true and two pages visited, the first back returns to the
        // earlier page and the second closes the activity.
        if (needGoBack && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
