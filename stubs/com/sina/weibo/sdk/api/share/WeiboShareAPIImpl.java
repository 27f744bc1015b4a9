// Stand-in for the old Weibo share SDK's WeiboShareAPIImpl (com.sina.weibo.sdk.api.share), the share
// service behind WbShareAPIHolder. Neither the Weibo app nor its service is here, so a share is taken
// and answered as failed through the app's own channel:
//   - with sign-in (AuthInfo + WeiboAuthListener): the listener's onWeiboException(WeiboException);
//   - without: a response (errCode 2) to the app's response screen, the activity that handles
//     RESPONSE_ACTION in the app's package (WbShareActivity), which reads it back through
//     handleWeiboResponse(Intent, handler).
// Response extras: RESPONSE_ERR_CODE (int), RESPONSE_ERR_MSG, RESPONSE_TRANSACTION.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class WeiboShareAPIImpl implements IWeiboShareAPI {
    public static final String RESPONSE_ACTION = "com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY";
    public static final String RESPONSE_ERR_CODE = "_weibo_resp_errcode";
    public static final String RESPONSE_ERR_MSG = "_weibo_resp_errstr";
    public static final String RESPONSE_TRANSACTION = "_weibo_transaction";
    /** Package of the Weibo app. */
    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    /** Lowest Weibo API level that takes a multi-item share. */
    public static final int SUPPORT_API_LEVEL = 10350;
    static final String UNAVAILABLE = "Weibo share is not available here";

    public final Context context;
    public final String appKey;
    public final boolean needDownloadWeibo;
    public boolean registered;

    public WeiboShareAPIImpl(Context context, String appKey, boolean needDownloadWeibo) {
        this.context = context;
        this.appKey = appKey;
        this.needDownloadWeibo = needDownloadWeibo;
    }

    /** Notes the app key as registered; true only when the Weibo app is there to take it. */
    public boolean registerApp() {
        registered = true;
        return isWeiboAppInstalled();
    }

    public boolean isWeiboAppInstalled() {
        try {
            context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** -1, since this stand-in has no link to a Weibo app to ask. */
    public int getWeiboAppSupportAPI() {
        return -1;
    }

    public boolean isWeiboAppSupportAPI() {
        return getWeiboAppSupportAPI() >= SUPPORT_API_LEVEL;
    }

    /** Hands the response an intent carries to the handler; false when it carries none. */
    public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
        if (intent == null || handler == null || !intent.hasExtra(RESPONSE_ERR_CODE)) {
            return false;
        }
        BaseResponse response = new BaseResponse();
        response.errCode = intent.getIntExtra(RESPONSE_ERR_CODE, 2);
        response.c = intent.getStringExtra(RESPONSE_ERR_MSG);
        response.a = intent.getStringExtra(RESPONSE_TRANSACTION);
        handler.onResponse(response);
        return true;
    }

    /** Without sign-in: answers the app's response screen that the share failed. */
    public boolean sendRequest(Activity activity, BaseRequest request) {
        if (activity == null || request == null) {
            return false;
        }
        Intent response = new Intent(RESPONSE_ACTION);
        response.setPackage(activity.getPackageName());
        response.putExtra(RESPONSE_ERR_CODE, 2);
        response.putExtra(RESPONSE_ERR_MSG, UNAVAILABLE);
        response.putExtra(RESPONSE_TRANSACTION, request.transaction);
        if (response.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(response);
        }
        return false;
    }

    /** With sign-in: answers the listener that the share cannot be done here. */
    public boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo, String token, WeiboAuthListener listener) {
        if (listener != null) {
            listener.onWeiboException(new WeiboException(UNAVAILABLE));
        }
        return false;
    }
}
