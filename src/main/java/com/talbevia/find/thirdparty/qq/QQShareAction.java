/*
 * Shares a web page to QQ through the Tencent SDK and shows the outcome as a toast. shareWebpage
 * registers this object as the activity-result listener of a BaseToolbarActivity host, then
 * launches the share. The host's onActivityResult call hands the result back to the SDK, which
 * reports it to the shared BaseUiListener, and the listener registration is then cleared.
 */
package com.talbevia.find.thirdparty.qq;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.talbevia.find.R;
import com.talbevia.find.common.ToastUtils;
import com.talbevia.find.thirdparty.ShareAction;
import com.talbevia.framework.base.BaseToolbarActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import app.util.StringUtils;
import app.core.base.presenter.ActivityResultListener;
import app.core.AppContextHolder;
import app.log.Logger;
import app.toast.Toaster;

public class QQShareAction extends ShareAction implements ActivityResultListener {

    public Tencent mTencent;

    public BaseUiListener mBaseUiListener = new BaseUiListener();

    public Activity activity;

    public QQShareAction(Activity activity) {
        // The SDK instance is built from the application context, while the activity itself is
        // kept for launching the share and for listener registration.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());
        this.activity = activity;
    }

    @Override
    public void shareWebpage(String url, String title, String content, String imgUrl, String imgPath,
                             Bitmap thumb, String scene, ShareType shareType) {
        // Registering here is what lets onActivityResult below receive the share result; a host
        // that is not a BaseToolbarActivity gets no such hook.
        if (activity instanceof BaseToolbarActivity) {
            ((BaseToolbarActivity) activity).setActivityResultListener(this);
        }

        final Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", title);
        bundle.putString("summary", content);
        bundle.putString("targetUrl", url);
        bundle.putString("appName", AppContextHolder.appContext.getResources().getString(R.string.app_name));

        mTencent.shareToQQ(activity, bundle, mBaseUiListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.error("business-framework", "QQShare handleActivityResult");
        Tencent.onActivityResultData(requestCode, resultCode, data, mBaseUiListener);

        // Request and result codes reported by the Tencent SDK
        if (requestCode == 10100) {
            if (resultCode == 10103 || resultCode == 10104 || resultCode == 11103) {
                Tencent.handleResultData(data, mBaseUiListener);
            }
        }

        // Clearing the listener after each result keeps later, unrelated results from being routed
        // here until the next share registers it again.
        if (this.activity instanceof BaseToolbarActivity) {
            ((BaseToolbarActivity) this.activity).setActivityResultListener(null);
        }
    }

    /**
     * Turns each SDK outcome into a user message; errors include the SDK's numeric error code.
     */
    public class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object o) {
            ToastUtils.showToastView(R.drawable.icon_success_tip, "分享成功", 0);
        }

        @Override
        public void onError(UiError uiError) {
            Toaster.showWhenForeground(StringUtils.startBuilder("分享出错").append(uiError.errorCode).toString());
        }

        @Override
        public void onCancel() {
            Toaster.showWhenForeground("取消分享");
        }
    }
}
