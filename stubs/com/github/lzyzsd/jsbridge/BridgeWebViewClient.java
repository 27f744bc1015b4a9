// Stand-in for JsBridge's com.github.lzyzsd.jsbridge.BridgeWebViewClient: the WebViewClient a
// BridgeWebView sets on itself (subclasses override shouldOverrideUrlLoading). Pages reach the bridge
// through the JavaScript interface BridgeWebView adds, not through URLs, so it loads every URL itself.
package com.github.lzyzsd.jsbridge;

import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {
    protected final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }
}
