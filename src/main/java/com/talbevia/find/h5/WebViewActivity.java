/*
 * Hosts a bridge-enabled web page in a toolbar activity. Callers open it through start with a URL
 * and an optional title. onCreate reads the extras, configures the web view, attaches the
 * WebBridgeHelper handlers and loads the URL, appending the session token when the URL's host
 * matches the H5 base host. Only the URL type is handled: any other type, or an empty URL, shows a
 * toast and finishes. Back presses step back in web history and show a close button that finishes
 * the activity.
 */
package com.talbevia.find.h5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talbevia.find.R;
import com.talbevia.find.common.widget.CommonInputLayout;
import com.talbevia.find.thirdparty.shence.ShenceEvent;
import com.talbevia.framework.base.BaseToolbarActivity;
import com.talbevia.framework.domain.Article;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.login.UserSession;
import app.network.ApiClient;
import app.util2.StringUtil;
import app.log.Logger;
import app.toast.Toaster;

//Web页面
public class WebViewActivity extends BaseToolbarActivity {
    /**
     * Intent extra keys; start sets only the URL and title, so onCreate falls back to TYPE_URL for
     * the type.
     */
    public static final String KEY_URL = "key_url";
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_TYPE = "key_type";
    public static final int TYPE_URL = 1;
    /**
     * onCreate rejects TYPE_TEXT as an unsupported type.
     */
    public static final int TYPE_TEXT = 2;
    public BridgeWebView webView;
    public ProgressBar progressBar;
    public CommonInputLayout inputLayout;

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // Starting from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, since there is no
        // existing task to place the activity in.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TITLE, title);
        context.startActivity(intent);
    }

    public static void start(Context context, String url) {
        start(context, url, null);
    }

    /**
     * Opens the H5 page of an article, titled with the article's title.
     */
    public static void startByArticle(Context context, Article article) {
        // No token is added here; onCreate appends it because the URL is on the H5 host.
        start(context, ApiClient.H5 + "articleDetail?id=" + article.getId(), article.getTitle());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        webView = (BridgeWebView) findViewById(R.id.webview);
        SensorsDataAPI.sharedInstance().showUpWebView(webView, false, true);
        progressBar = (ProgressBar) findViewById(R.id.web_toolbar_loading);
        inputLayout = (CommonInputLayout) findViewById(R.id.inputLayout);
        int type = getIntent().getIntExtra(KEY_TYPE, TYPE_URL);
        String url = getIntent().getStringExtra(KEY_URL);
        String title = getIntent().getStringExtra(KEY_TITLE);
        TextView webTitleTextView = (TextView) findViewById(R.id.web_title_textview);
        if (!TextUtils.isEmpty(title)) {
            webTitleTextView.setText(title);
        }
        if (type == TYPE_URL) {
            initWebSetting(webView);
            if (TextUtils.isEmpty(url)) {
                Toaster.showWhenForeground("url地址不能为空");
                finish();
                return;
            }
            // The token is added only for URLs on the H5 host, and only when the URL text does not
            // already contain "token" anywhere; a URL on another host is loaded unchanged.
            if (!url.contains("token") && isOwnHost(url)) {
                url = StringUtil.appendQueryParam(url, "token", UserSession.instance.token);
            }
            webView.loadUrl(url);
        } else {
            Toaster.showWhenForeground("不支持的类型");
            finish();
        }


        inputLayout.setSendTextListener(content -> {

        });

        ShenceEvent.logPageView(this, null, null);
    }

    /**
     * Compares hosts case-insensitively; a URL without a host, such as a relative one, gives null
     * and counts as foreign.
     */
    private static boolean isOwnHost(String url) {
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(ApiClient.H5).getHost());
    }

    private void initWebSetting(BridgeWebView webView) {

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Logger.debug("adventure-main", "onProgressChanged" + newProgress);
                // The bar is shown again whenever a new load reports under 100, and hidden once
                // progress reaches 100.
                if (newProgress < 100 && progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

        WebSettings webSettings = webView.getSettings();
        if (webSettings != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // From API 21 on, compatibility mode lets a secure page load some insecure
                // subresources instead of blocking all of them.
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            // DefaultHandler answers script messages that name no registered handler;
            // WebBridgeHelper then registers the named ones.
            webView.setDefaultHandler(new DefaultHandler());
            WebBridgeHelper webBridgeHelper = new WebBridgeHelper(this);
            webBridgeHelper.attach(webView);

            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setDomStorageEnabled(true);
            // App cache and database storage live in private app directories created by getDir;
            // the app cache is capped at 8 MiB, 8388608 bytes.
            webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
            webSettings.setAppCachePath(getDir("webcache", 0).getPath());
            webSettings.setDatabasePath(getDir("webdata", 0).getPath());
            webSettings.setAppCacheEnabled(true);
            webSettings.setDatabaseEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setAllowFileAccess(true);
        }
    }

    public void showInput(String hint) {
        inputLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // 先判断html是否能返回
        if (!webView.canGoBack()) {
            super.onBackPressed();
        }
        // The close button is made visible on each back press, so the user can leave the page
        // directly even while web history remains.
        View web_close_button = this.findViewById(R.id.web_close_button);
        web_close_button.setVisibility(View.VISIBLE);
        web_close_button.setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        webView.goBack();
    }
}
