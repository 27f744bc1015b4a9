// Stand-in for the old Weibo share SDK's WeiboShareAPIImpl (obfuscated d.k.a.a.c.c.m), the share
// service behind WbShareAPIHolder. Neither the Weibo app nor its service is here, so a share is taken
// and answered as failed through the app's own channel:
//   - with sign-in (AuthInfo + WeiboAuthListener): the listener's a(WeiboException);
//   - without: a response (errCode 2) to the app's response screen, the activity that handles
//     RESPONSE_ACTION in the app's package (WbShareActivity), which reads it back through a(Intent, handler).
// Response extras: RESPONSE_ERR_CODE (int), RESPONSE_ERR_MSG, RESPONSE_TRANSACTION.
// Members: d() registerApp, b() isWeiboAppInstalled, a() getWeiboAppSupportAPI, c() isWeiboAppSupportAPI,
// a(Intent, handler) handleWeiboResponse, a(Activity, request[, auth, token, listener]) sendRequest.
package d.k.a.a.c.c;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class m implements f_2 {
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

    public m(Context context, String appKey, boolean needDownloadWeibo) {
        this.context = context;
        this.appKey = appKey;
        this.needDownloadWeibo = needDownloadWeibo;
    }

    /** registerApp: notes the app key as registered; true only when the Weibo app is there to take it. */
    public boolean d() {
        registered = true;
        return b();
    }

    /** isWeiboAppInstalled */
    public boolean b() {
        try {
            context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** getWeiboAppSupportAPI: -1, since this stand-in has no link to a Weibo app to ask. */
    public int a() {
        return -1;
    }

    /** isWeiboAppSupportAPI */
    public boolean c() {
        return a() >= SUPPORT_API_LEVEL;
    }

    /** handleWeiboResponse: hands the response an intent carries to the handler; false when it carries none. */
    public boolean a(Intent intent, e_2 handler) {
        if (intent == null || handler == null || !intent.hasExtra(RESPONSE_ERR_CODE)) {
            return false;
        }
        c_2 response = new c_2();
        response.b = intent.getIntExtra(RESPONSE_ERR_CODE, 2);
        response.c = intent.getStringExtra(RESPONSE_ERR_MSG);
        response.a = intent.getStringExtra(RESPONSE_TRANSACTION);
        handler.onResponse(response);
        return true;
    }

    /** sendRequest without sign-in: answers the app's response screen that the share failed. */
    public boolean a(Activity activity, a_2 request) {
        if (activity == null || request == null) {
            return false;
        }
        Intent response = new Intent(RESPONSE_ACTION);
        response.setPackage(activity.getPackageName());
        response.putExtra(RESPONSE_ERR_CODE, 2);
        response.putExtra(RESPONSE_ERR_MSG, UNAVAILABLE);
        response.putExtra(RESPONSE_TRANSACTION, request.a);
        if (response.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(response);
        }
        return false;
    }

    /** sendRequest with sign-in: answers the listener that the share cannot be done here. */
    public boolean a(Activity activity, a_2 request, d.k.a.a.d.a_2 authInfo, String token, d.k.a.a.d.c_2 listener) {
        if (listener != null) {
            listener.a(new d.k.a.a.g.b_2(UNAVAILABLE));
        }
        return false;
    }
}
