/*
 * Abstract base for synchronous form and JSON HTTP calls over one static OkHttpClient, with
 * timeouts of 5 s to connect, 60 s to write and 15 s to read. doGet and the doPost overloads build
 * a request, add the per-call headers and then the subclass's common headers, and execute it on
 * the calling thread. A status outside 200–299 throws HttpStatusException; otherwise the body text
 * goes to the subclass's processData, and its result is returned. download returns raw bytes and
 * skips both headers and processData. Checked exceptions from execution or body reading are
 * rethrown undeclared through sneakyThrow.
 */
package app.http;

import android.text.TextUtils;

import app.util2.StringUtil;
import app.log.Logger;
import app.network.ApiException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

public abstract class HttpRequester {
    public static OkHttpClient CLIENT = null;
    public static final int TIMEOUT_CONN = 5;
    public static final int TIMEOUT_READ = 15;
    public static final int TIMEOUT_WRITE = 60;

    /**
     * addHeader appends instead of replacing, so a name present in both maps is sent twice,
     * per-call value first; appendCommonHeaders is called again for every request.
     */
    private void appendHeaders(Request.Builder b, Map<String, String> headers) {
        if (headers != null) {
            Set<String> keys = headers.keySet();
            for (String key : keys) {
                String val = headers.get(key);
                b.addHeader(key, val);
            }
        }

        Map<String, String> commonHeaders = appendCommonHeaders();
        if (commonHeaders != null) {
            Set<String> keys = commonHeaders.keySet();
            for (String key : keys) {
                String val = commonHeaders.get(key);
                b.addHeader(key, val);
            }
        }
    }

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(TIMEOUT_CONN, TimeUnit.SECONDS);
        builder.writeTimeout(TIMEOUT_WRITE, TimeUnit.SECONDS);
        builder.readTimeout(TIMEOUT_READ, TimeUnit.SECONDS);
        CLIENT = builder.build();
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
        // Catches everything, HttpStatusException and IOException included, and rethrows it
        // unchanged, so callers can receive checked exceptions that doGet does not declare.
        try {
            //添加查询参数
            url = StringUtil.appendQueryParams(url, params);
            Request.Builder b = new Request.Builder();
            b.url(url);
            //get请求
            b.get();
            appendHeaders(b, headers);
            Logger.debug("common-http", "get: %s headers:%s", url, headers);
            Call resp = CLIENT.newCall(b.build());
            Response rtResp = resp.execute();
            // The body is never read on this path, so the response is closed before throwing; for
            // example 304 and 404 both throw with that code.
            if (rtResp.code() < 200 || rtResp.code() > 299) {
                rtResp.close();
                throw new HttpStatusException(rtResp.code());
            }
            String data = rtResp.body().string();

            return processData(url, data);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Unlike doGet, this uses isSuccessful (also 200–299), throws a plain IOException, and holds
     * the whole body in memory.
     */
    public byte[] download(String url) throws IOException {
        Request.Builder b = new Request.Builder();
        b.url(url);
        b.get();
        Logger.debug("common-http", "download: %s", url);
        Call resp = CLIENT.newCall(b.build());
        Response rtResp = resp.execute();
        if (!rtResp.isSuccessful()) {
            rtResp.close();
            throw new IOException("HTTP " + rtResp.code());
        }
        return rtResp.body().bytes();
    }

    /**
     * The cast picks the Map overload; the null map and null postData then reach the empty-body
     * check, so this call always throws RuntimeException.
     */
    public String doPost(String url) throws ApiException, HttpStatusException, JSONException {
        return doPost(url, (Map<String, String>) null);
    }

    public String doPost(String url, String postData) throws ApiException, HttpStatusException, JSONException {
        return doPost(url, null, null, null, postData);
    }

    /**
     * method 2 sends PUT, 3 sends DELETE, and any other value sends POST.
     */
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
        // Method code 1 selects POST.
        return doPost(url, paramMap, fileMap, headers, postData, 1);
    }

    public String doPost(String url, Map<String, String> paramMap,
                         Map<String, File> fileMap, Map<String, String> headers, String postData,
                         int method) throws ApiException, HttpStatusException, JSONException {
        RequestBody formB = null;
        // Body by priority: any files give a multipart form with the params as extra text parts;
        // otherwise non-empty params give a url-encoded form; otherwise postData is sent as
        // application/json and must be non-empty. postData is ignored whenever params or files are
        // present.
        if (fileMap == null || fileMap.size() <= 0) {
            if (paramMap == null || paramMap.size() <= 0) {
                //提交信息
                if (TextUtils.isEmpty(postData)) {
                    throw new RuntimeException("禁止post空数据，请使用get请求");
                }
                MediaType requestBodyType = MediaType.parse("application/json");
                formB = RequestBody.create(requestBodyType, postData);

            } else {
                FormBody.Builder form = new FormBody.Builder();
                Set<String> keys = paramMap.keySet();
                for (String key : keys) {
                    String val = paramMap.get(key);
                    // A null key or value in the map throws NullPointerException before anything
                    // is sent.
                    if (key == null) throw new NullPointerException("name == null");
                    if (val == null) throw new NullPointerException("value == null");
                    form.add(key, val);
                }
                formB = form.build();
            }
        } else {
            // Fixed boundary, so every multipart request uses the same separator.
            MultipartBody.Builder bodyBuilder = new MultipartBody.Builder("---------------------------7da2137580612");
            bodyBuilder.setType(MultipartBody.FORM);
            MediaType requestBodyType = MediaType.parse("application/octet-stream");
            if (paramMap != null) {
                for (String key : paramMap.keySet()) {
                    bodyBuilder.addFormDataPart(key, paramMap.get(key));
                }
            }
            for (String key : fileMap.keySet()) {
                File file = fileMap.get(key);
                // Each file is streamed from disk as application/octet-stream, with its own name
                // as the part filename; a null File in the map throws NullPointerException at
                // getName.
                bodyBuilder.addFormDataPart(key, file.getName(), RequestBody.create(requestBodyType, file));
            }
            formB = bodyBuilder.build();
        }

        // action only labels the log line; the same method code picks the HTTP verb below.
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
        Request.Builder reqB = new Request.Builder();
        reqB.url(url);

        if (method == 2) {
            reqB.method("PUT", formB);
        } else if (method == 3) {
            reqB.method("DELETE", formB);
        } else {
            reqB.method("POST", formB);
        }

        appendHeaders(reqB, headers);

        Call resp = CLIENT.newCall(reqB.build());
        // execute and readBody rethrow the checked IOException undeclared, so doPost's throws
        // clause does not list it.
        Response rtResp = execute(resp);
        if (rtResp.code() < 200 || rtResp.code() > 299) {
            rtResp.close();
            throw new HttpStatusException(rtResp.code());
        }
        String data = readBody(rtResp);

        return processData(url, data);
    }

    /**
     * Called once per request, after the per-call headers are added; returning null adds none.
     */
    public abstract Map<String, String> appendCommonHeaders();

    /**
     * Receives the request URL (for doGet, with the query already appended) and the raw body text;
     * its return value is what doGet and doPost return.
     */
    public abstract String processData(String url, String rawData) throws ApiException, JSONException;

    // An IOException of the call or the body leaves doPost undeclared, as sneakyThrow does in doGet.
    private static Response execute(Call call) {
        try {
            return call.execute();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    private static String readBody(Response response) {
        try {
            return response.body().string();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and never checked, so the original throwable leaves unchanged;
        // the RuntimeException return type is never produced and only lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }
}
