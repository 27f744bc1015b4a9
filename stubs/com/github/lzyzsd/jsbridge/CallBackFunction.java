// Stand-in for JsBridge's com.github.lzyzsd.jsbridge.CallBackFunction: hands a handler's answer back to
// the page. a(String) is the obfuscated name of onCallBack that WebBridgeNew calls.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);

    default void a(String data) {
        onCallBack(data);
    }
}
