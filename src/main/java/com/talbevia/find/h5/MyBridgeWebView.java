/*
 * A bridge web view whose client sends URLs that start with a fixed pay scheme to the system as an
 * ACTION_VIEW intent, started from the view's hosting activity. Every other URL goes to the
 * library's BridgeWebViewClient handling.
 */
package com.talbevia.find.h5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;

import app.util.DensityUtils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

public class MyBridgeWebView extends BridgeWebView {
    public MyBridgeWebView(Context context) {
        super(context);
    }

    public MyBridgeWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public MyBridgeWebView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public BridgeWebViewClient generateBridgeWebViewClient() {
        return new BridgeWebViewClient(this) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true, even when no activity is found, stops the web view from loading
                // the pay URL itself.
                if (url.startsWith("weixin://wap/pay")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    // DensityUtils resolves the hosting activity from this view; the intent is
                    // started only when one is found.
                    Activity activity = DensityUtils.getActivity(MyBridgeWebView.this);
                    if (activity != null) {
                        activity.startActivity(intent);
                    }
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        };
    }
}
