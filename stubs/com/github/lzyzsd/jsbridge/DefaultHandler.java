// Stand-in for JsBridge's com.github.lzyzsd.jsbridge.DefaultHandler: takes the messages whose handler
// name has no handler, and answers the page null (no handler took the message).
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack(null);
        }
    }
}
