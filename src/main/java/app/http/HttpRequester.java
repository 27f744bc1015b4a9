package app.http;

import android.text.TextUtils;

import app.util2.StringUtil;
import app.log.Logger;
import app.network.ApiException;

import g.a0;
import g.b0;
import g.c0;
import g.d0;
import g.e_2;
import g.r;
import g.u;
import g.w;
import g.x;
import g.y;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

/**
 * Subclasses supply the common headers and turn the raw body into the returned string.
 */
public abstract class HttpRequester {
    public static y CLIENT = null;
    /**
     * All timeouts are in seconds and are used for the shared client below.
     */
    public static final int TIMEOUT_CONN = 5;
    public static final int TIMEOUT_READ = 15;
    public static final int TIMEOUT_WRITE = 60;

    /**
     * Per-call headers are added before the common headers. Either map may be null.
     */
    private void appendHeaders(b0.a_2 b, Map<String, String> headers) {
        if (headers != null) {
            Set<String> keys = headers.keySet();
            for (String key : keys) {
                String val = headers.get(key);
                b.c.a(key, val);
            }
        }

        Map<String, String> commonHeaders = appendCommonHeaders();
        if (commonHeaders != null) {
            Set<String> keys = commonHeaders.keySet();
            for (String key : keys) {
                String val = commonHeaders.get(key);
                b.c.a(key, val);
            }
        }
    }

    static {
        y.b_2 builder = new y.b_2();
        builder.a(TIMEOUT_CONN, TimeUnit.SECONDS);
        builder.c(TIMEOUT_WRITE, TimeUnit.SECONDS);
        builder.b(TIMEOUT_READ, TimeUnit.SECONDS);
        CLIENT = new y(builder);
    }

    public String doGet(String url) {
        return doGet(url, null);
    }

    public String doGet(String url, Map<String, String> params) {
        return doGet(url, params, null);
    }

    /**
     * 发送get请求
     */
    public String doGet(String url, Map<String, String> params, Map<String, String> headers) {
        // Every failure leaves through sneakyThrow, including HttpStatusException, ApiException
        // and JSONException, even though none is declared. Callers cannot catch those types by
        // name and must catch Exception or Throwable.
        try {
            //添加查询参数
            url = StringUtil.appendQueryParams(url, params);
            b0.a_2 b = new b0.a_2();
            b.a(url);
            //get请求
            b.c();
            appendHeaders(b, headers);
            Logger.debug("common-http", "get: %s headers:%s", url, headers);
            e_2 resp = CLIENT.a(b.a());
            d0 rtResp = ((a0) resp).a();
            // Only 2xx passes. For example, 204 returns the body and 304 throws.
            if (rtResp.c < 200 || rtResp.c > 299) {
                throw new HttpStatusException(rtResp.c);
            }
            String data = rtResp.g.string();

            return processData(url, data);
        } catch (Throwable e) {
            // sneakyThrow never returns. The throw keyword only tells the compiler that the method
            // ends here.
            throw sneakyThrow(e);
        }
    }

    public byte[] download(String url) throws IOException {
        b0.a_2 b = new b0.a_2();
        b.a(url);
        b.c();
        Logger.debug("common-http", "download: %s", url);
        e_2 resp = CLIENT.a(b.a());
        d0 rtResp = ((a0) resp).a();
        return rtResp.g.bytes();
    }

    public String doPost(String url) throws ApiException, HttpStatusException, JSONException {
        return doPost(url, (Map<String, String>) null);
    }

    public String doPost(String url, String postData) throws ApiException, HttpStatusException, JSONException {
        return doPost(url, null, null, null, postData);
    }

    public String doPost(String url, String postData, int method) throws ApiException, HttpStatusException, JSONException {
        return doPost(url, null, null, null, postData, method);
    }

    public String doPost(String url, Map<String, String> paramMap) throws ApiException, HttpStatusException, JSONException {
        return doPost(url, paramMap, null, null);
    }

    public String doPost(String url, Map<String, String> paramMap,
                         Map<String, File> fileMap, Map<String, String> headers) throws ApiException, HttpStatusException, JSONException {
        return doPost(url, paramMap, fileMap, headers, null);
    }

    public String doPost(String url, Map<String, String> paramMap,
                         Map<String, File> fileMap, Map<String, String> headers, String postData) throws ApiException, HttpStatusException, JSONException {
        return doPost(url, paramMap, fileMap, headers, postData, 1);
    }

    /**
     * A method of 2 sends PUT, 3 sends DELETE, and any other value sends POST. The shorter
     * overloads default to 1.
     */
    public String doPost(String url, Map<String, String> paramMap,
                         Map<String, File> fileMap, Map<String, String> headers, String postData,
                         int method) throws ApiException, HttpStatusException, JSONException {
        c0 formB = null;
        // Without files or params, the body is postData as application/json. Empty postData is
        // refused.
        if (fileMap == null || fileMap.size() <= 0) {
            if (paramMap == null || paramMap.size() <= 0) {
                //提交信息
                if (TextUtils.isEmpty(postData)) {
                    throw new RuntimeException("禁止post空数据，请使用get请求");
                }
                w requestBodyType = w.b("application/json");
                formB = c0.create(requestBodyType, postData);

            } else {
                List<String> names = new ArrayList<String>();
                List<String> values = new ArrayList<String>();
                Set<String> keys = paramMap.keySet();
                for (String key : keys) {
                    String val = paramMap.get(key);
                    // Null names and values are rejected. Names and values stay paired by index.
                    if (key == null) throw new NullPointerException("name == null");
                    if (val == null) throw new NullPointerException("value == null");
                    names.add(u.a(key, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, true, null));
                    values.add(u.a(val, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, true, null));
                }
                formB = new r(names, values);
            }
        } else {
            // With files, params are added first. Each file then follows under its map key, with
            // its own file name and the application/octet-stream type. The separator string is
            // fixed.
            x.a_2 bodyBuilder = new x.a_2("---------------------------7da2137580612");
            bodyBuilder.a(x.f);
            w requestBodyType = w.b("application/octet-stream");
            if (paramMap != null) {
                for (String key : paramMap.keySet()) {
                    bodyBuilder.a(key, paramMap.get(key));
                }
            }
            for (String key : fileMap.keySet()) {
                File file = fileMap.get(key);
                bodyBuilder.a(key, file.getName(), c0.create(requestBodyType, file));
            }
            formB = bodyBuilder.a();
        }

        // Used only in the log line. The request method is chosen again below from the same value.
        String action;
        if (method == 2) {
            action = "put";
        } else if (method == 3) {
            action = "delete";
        } else {
            action = "post";
        }
        Logger.debug("common-http", "%s: %s formData:%s fileMap:%s headers:%s postData:%s", action, url, paramMap, fileMap, headers, postData);
        //构建请求参数
        b0.a_2 reqB = new b0.a_2();
        reqB.a(url);

        if (method == 2) {
            reqB.a("PUT", formB);
        } else if (method == 3) {
            reqB.a("DELETE", formB);
        } else {
            reqB.a("POST", formB);
        }

        appendHeaders(reqB, headers);

        e_2 resp = CLIENT.a(reqB.a());
        d0 rtResp = ((a0) resp).a();
        // Same 2xx rule as doGet, but here the checked exceptions are declared.
        if (rtResp.c < 200 || rtResp.c > 299) {
            throw new HttpStatusException(rtResp.c);
        }
        String data = rtResp.g.string();

        return processData(url, data);
    }

    public abstract Map<String, String> appendCommonHeaders();

    public abstract String processData(String url, String rawData) throws ApiException, JSONException;

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so any Throwable reaches the caller unchanged.
        throw (T) thrown;
    }
}
