// Stand-in for the QQ open SDK's com.tencent.tauth.IUiListener: how a share or sign-in answers the app.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
