// Stand-in for the QQ open SDK's com.tencent.tauth.Tencent (share to QQ; an online service with the
// QQ app, neither of which is here). It takes the app's request and answers through the app's own
// listener that the share cannot be done here: IUiListener.onError, never onComplete.
// A result intent (only a QQ screen would send one) carries "key_error_code"/"key_error_msg" on
// failure or the JSON answer in "key_response".
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    /** Request codes of the QQ screens (share to QQ, share to Qzone). */
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;
    /** The error code a share answers with here: no QQ app and no QQ service. */
    public static final int ERROR_UNAVAILABLE = -6;

    public static final String KEY_ERROR_CODE = "key_error_code";
    public static final String KEY_ERROR_MSG = "key_error_msg";
    public static final String KEY_RESPONSE = "key_response";

    public final String appId;
    public final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    /** Takes the share (title, summary, targetUrl, appName in the bundle) and answers that it cannot be done here. */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (listener == null) {
            return;
        }
        String target = params == null ? null : params.getString("targetUrl");
        listener.onError(new UiError(ERROR_UNAVAILABLE, "QQ share is not available here", target));
    }

    /** Hands a QQ screen's result to the listener; results of other requests are left alone. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE) {
            return false;
        }
        return handleResultData(data, listener);
    }

    /** Reads a QQ screen's result intent and answers the listener; no intent means the user backed out. */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        if (listener == null) {
            return false;
        }
        if (data == null) {
            listener.onCancel();
            return true;
        }
        int errorCode = data.getIntExtra(KEY_ERROR_CODE, 0);
        if (errorCode != 0) {
            listener.onError(new UiError(errorCode, data.getStringExtra(KEY_ERROR_MSG), null));
            return true;
        }
        String response = data.getStringExtra(KEY_RESPONSE);
        if (response == null) {
            listener.onCancel();
            return true;
        }
        try {
            listener.onComplete(new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError(ERROR_UNAVAILABLE, "bad response", response));
        }
        return true;
    }
}
