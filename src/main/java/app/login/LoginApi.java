/*
 * Builds the account requests for verification codes, phone, WeChat and guest login, and binding,
 * each as a URL under API with an org.json body, sent through the inherited doGet or doPost. Every
 * request carries the headers from appendCommonHeaders, which reads the UserSession singleton to
 * choose between a user and a guest bearer token. processData unwraps each response envelope: a
 * nonzero code raises ApiException, otherwise the data field comes back as a string.
 */
package app.login;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.util.DensityUtils;

import app.network.ApiClient;
import app.network.ApiException;
import app.tabs.PageVisitTracker;
import app.http.HttpStatusException;
import app.toast.Toaster;
import app.core.AppContextHolder;
import app.log.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginApi extends ApiClient {

    @Override
    public Map<String, String> appendCommonHeaders() {
        // Three slots cover the most headers ever added: User-Agent, the optional Sc-Id, and one
        // of the two authorization headers.
        Map<String, String> headers = new HashMap<>(3);
        headers.put("User-Agent", DensityUtils.userAgent());
        // Sc-Id is sent only when a page key has been recorded; a null or empty key leaves it out.
        if (!TextUtils.isEmpty(PageVisitTracker.lastPageKey)) {
            headers.put("Sc-Id", PageVisitTracker.lastPageKey);
        }
        if (UserSession.getInstance().isLoggedIn()) {
            UserSession instance = UserSession.getInstance();
            // The header is built once and cached on the session; saveLogin and logout reset it to
            // null, so the next request rebuilds it from the current token, e.g. token "abc" gives
            // "Bearer abc".
            if (TextUtils.isEmpty(instance.authHeader)) {
                instance.authHeader = "Bearer " + instance.token;
            }
            headers.put("Authorization", instance.authHeader);
        } else {
            // Requests made while logged out still authenticate, using the guest token under a
            // separate header name.
            headers.put("Authorization-g", UserSession.getInstance().getGuestAuthorization());
        }
        return headers;
    }

    public String getVerifyCode(String mobile) {
        // The number is URL-encoded, so a leading + or a space cannot break the query string.
        String url = API + "/app-login/v1/mobile/verification-code?mobile=" + Uri.encode(mobile);
        return doGet(url);
    }

    public String loginWithVerifyCode(String mobile, String code) throws ApiException, HttpStatusException, JSONException {
        JSONObject data = new JSONObject();
        data.put("mobile", mobile);
        data.put("code", code);
        data.put("platform", "android");
        String url = API + "/app-login/v1/mobile";
        return doPost(url, data.toString());
    }

    public String loginWithWechat(String wxCode) throws ApiException, HttpStatusException, JSONException {
        JSONObject data = new JSONObject();
        data.put("code", wxCode);
        data.put("platform", "ANDROID");
        String url = API + "/app-login/v1/wx";
        return doPost(url, data.toString());
    }

    public String guestLogin() throws ApiException, HttpStatusException, JSONException {
        JSONObject data = new JSONObject();
        // If reading the Android ID throws, the error is logged and the request still goes out
        // with this default.
        String androidid = "";
        try {
            androidid = Settings.Secure.getString(AppContextHolder.context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable err) {
            Logger.error("common-util", err);
        }
        data.put("androidid", androidid);

        // The IMEI stays null if reading it throws, for example without phone permission;
        // org.json's put with a null value leaves the imei key out of the body.
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) AppContextHolder.context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
        } catch (Throwable err) {
            err.printStackTrace();
        }
        data.put("imei", imei);
        data.put("platform", "ANDROID");
        String url = API + "/app-login/v1/guest";
        return doPost(url, data.toString());
    }

    public boolean bindPhone(String mobile, String code) throws ApiException, HttpStatusException, JSONException {
        JSONObject data = new JSONObject();
        data.put("mobile", mobile);
        data.put("code", code);
        data.put("platform", "android");
        String url = API + "/app-login/v1/mobile";
        // The response data is dropped; failures reach the caller only as thrown exceptions, so
        // true is the only value this method returns.
        doPost(url, data.toString(), 2);
        return true;
    }

    public String bindWechat(String wxCode) throws ApiException, HttpStatusException, JSONException {
        JSONObject data = new JSONObject();
        data.put("code", wxCode);
        data.put("platform", "ANDROID");
        String url = API + "/app-login/v1/wechat";
        return doPost(url, data.toString(), 2);
    }

    @Override
    public String processData(String url, String result) throws ApiException, JSONException {
        // getInt throws JSONException when the envelope has no numeric code, so a malformed reply
        // fails instead of passing as success.
        JSONObject obj = new JSONObject(result);
        int code = obj.getInt("code");
        String msg = obj.optString("msg");
        String data = obj.optString("data");
        if (code != 0) {
            // Nonzero codes show the server message as a toast, except 401, which stays silent;
            // every nonzero code still throws with its code and message.
            if (!TextUtils.isEmpty(msg) && code != 401) {
                Toaster.showWhenForeground(msg);
            }
            throw new ApiException(code, msg);
        }
        // optString yields an empty string when the data field is absent.
        return data;
    }

}
