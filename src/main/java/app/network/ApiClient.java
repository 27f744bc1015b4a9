/*
 * Extends HttpRequester with endpoint constants and helpers that fetch a URL through doGet and
 * turn the JSON body into typed lists with the shared Gson instance. listData expects the body to
 * be a bare JSON array. listContent expects a paging envelope: its "content" field holds the
 * array, and its "last" and "totalElements" fields report paging state back through the caller's
 * AtomicBoolean and StringBuilder.
 */
package app.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import app.http.HttpRequester;
import app.util.GsonHolder;

/**
 * 应用自定义的请求的参数格式
 */
public abstract class ApiClient extends HttpRequester {

    // --- 应用层级的常量 ---
    public static final boolean DEBUG_ENV = false;
    public static final boolean PREVIEW_ENV = false;
    public static final String HOST;
    public static final String API;
    public static final String FILE_API;
    public static final String H5;
    public static final String H5_SHARE;
    public static final String H5_HOST;
    public static final String VIDEO_API = System.getProperty("find.api.host", "https://base.service.example") + "/base/file/v1/video";

    public static final String PARAMS_PLATFORM = "platform";

    // 共通的header
    public static final String AUTHORIZATION = "Authorization";
    public static final String AUTHORIZATION_GUEST = "Authorization-g";

    public static final String CONTENT = "content";
    public static final String LAST = "last";
    public static final String CODE = "code";
    public static final String DATA = "data";
    public static final String MSG = "msg";
    public static final String TOTAL = "totalElements";

    // The system property find.api.host (scheme://host:port), when set, stands for every host here.
    static {
        // HOST must be assigned before API, because API is built from it. H5_SHARE keeps a %d and
        // a %s placeholder, an integer and a string, which callers must fill in.
        FILE_API = System.getProperty("find.api.host", "https://base.service.example") + "/base/file/v1";
        H5 = System.getProperty("find.api.host", "https://web.service.example") + "/h5/#/";
        H5_HOST = System.getProperty("find.api.host", "https://web.service.example");
        H5_SHARE = System.getProperty("find.api.host", "https://web.service.example") + "/h5Share/?id=%d#/%s";
        HOST = System.getProperty("find.api.host", "https://api.service.example");
        API = HOST + "/api";
    }

    public static final String TEST_WEB_BRIDGE = System.getProperty("find.api.host", "https://web.service.example") + "/h5/#/bridge";


    /**
     * Errors are not wrapped here. Gson returns null for an empty body, so this can yield null
     * rather than an empty list.
     */
    public <T> List<T> listData(String url, Class<T> t) {
        String content = doGet(url);
        Gson gson = GsonHolder.getGson();
        TypeToken<?> listType = TypeToken.getParameterized(ArrayList.class, t);
        List<T> response = gson.fromJson(content, listType.getType());
        return response;
    }

    /**
     * Same as the four-argument form, but no total count is reported.
     */
    public <T> List<T> listContent(String url, AtomicBoolean hasMore, Class<T> itemType) {
        return listContent(url, hasMore, itemType, null);
    }

    public <T> List<T> listContent(String url,
                                   AtomicBoolean hasMore,
                                   Class<T> itemType,
                                   StringBuilder totalCount) {
        try {
            String content = doGet(url);

            // An empty body or the literal "null" yields an empty list and leaves hasMore and
            // totalCount untouched, so they keep whatever values the caller passed in.
            if (TextUtils.isEmpty(content) || "null".equalsIgnoreCase(content)) {
                return new ArrayList<T>(1);
            }

            JSONObject jsonResponse = new JSONObject(content);
            if (hasMore != null) {
                // hasMore is the inverse of "last", and a missing "last" reads as false, so
                // hasMore becomes true. totalCount is only filled when hasMore is non-null. For
                // example, {"last":false,"totalElements":42,"content":[...]} sets hasMore to true
                // and totalCount to "42".
                hasMore.set(!jsonResponse.optBoolean(LAST));
                if (totalCount != null) {
                    totalCount.setLength(0);
                    totalCount.append(jsonResponse.optInt(TOTAL));
                }
            }

            // getString throws JSONException when "content" is absent; the catch below rethrows it
            // unchanged.
            TypeToken<?> listType = TypeToken.getParameterized(ArrayList.class, itemType);
            List<T> response = GsonHolder.getGson().fromJson(
                    jsonResponse.getString(CONTENT),
                    listType.getType());
            return response;
        } catch (Throwable t) {
            // Every throwable, including checked ones such as JSONException, leaves this method as
            // it was thrown, without wrapping.
            throw sneakyThrow(t);
        }
    }


    @Override
    public Map<String, String> appendCommonHeaders() {
        throw null;
    }

    // 不声明受检异常，原样抛出
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        // The unchecked cast to the type parameter lets a checked exception be thrown without
        // being declared. The RuntimeException return type lets callers write "throw
        // sneakyThrow(t)", so the compiler sees the method end.
        throw (E) thrown;
    }
}
