// Stand-in for JsBridge's com.github.lzyzsd.jsbridge.BridgeWebView: a WebView that keeps native
// handlers by name and lets the page call them.
// The page calls:  window.AndroidBridge.send(handlerName, data, callbackName)
// The handler named handlerName (or the default handler, when none has that name) gets data on the
// main thread; its answer is handed back by evaluating  window[callbackName](answer)  in the page
// (answer is a JS string, or null). An empty callbackName means the page wants no answer.
// a(String, BridgeHandler) is the obfuscated name of registerHandler that WebBridgeNew calls.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BridgeWebView extends WebView {
    /** The name of the page-side object: window.AndroidBridge. */
    public static final String JS_INTERFACE_NAME = "AndroidBridge";

    private final Map<String, BridgeHandler> handlers = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile BridgeHandler defaultHandler;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(generateBridgeWebViewClient());
        addJavascriptInterface(new PageInterface(), JS_INTERFACE_NAME);
    }

    protected BridgeWebViewClient generateBridgeWebViewClient() {
        return new BridgeWebViewClient(this);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handlerName != null && handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /** registerHandler under its obfuscated name. */
    public void a(String handlerName, BridgeHandler handler) {
        registerHandler(handlerName, handler);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    /** Calls the handler named handlerName with data (on the main thread) and hands its answer to callbackName. */
    void dispatch(String handlerName, String data, String callbackName) {
        BridgeHandler handler = handlerName == null ? null : handlers.get(handlerName);
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler == null) {
            return;
        }
        final BridgeHandler target = handler;
        mainHandler.post(() -> target.handler(data, answer -> answerPage(callbackName, answer)));
    }

    private void answerPage(String callbackName, String answer) {
        if (TextUtils.isEmpty(callbackName)) {
            return;
        }
        String script = "(function(){var f=window[" + JSONObject.quote(callbackName) + "];"
                + "if(typeof f==='function'){f(" + (answer == null ? "null" : JSONObject.quote(answer)) + ");}})();";
        mainHandler.post(() -> evaluateJavascript(script, null));
    }

    /** The object the page sees as window.AndroidBridge. */
    class PageInterface {
        @JavascriptInterface
        public void send(String handlerName, String data, String callbackName) {
            dispatch(handlerName, data, callbackName);
        }
    }
}
