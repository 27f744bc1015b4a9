/*
 * Wraps the server's system-level HTTP endpoints for callers elsewhere in the app. Each method
 * builds a URL from ApiClient.API and sends it through the inherited doGet, doPost, listData or
 * download calls. It then maps the JSON reply with the shared Gson instance or reads it with
 * org.json. The write-style calls return true once doPost returns, so any failure reaches the
 * caller only as an exception. obtainSystemConfig is the one stateful path: it merges a cached
 * config file with a fresh server copy and fills AppInitializer.objectStore. Callers share one
 * lazily created instance through getInstance.
 */
package com.talbevia.find.common.api;

import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.talbevia.find.common.domain.MainRecommend;
import com.talbevia.framework.domain.AD;
import com.talbevia.framework.domain.CodeValue;
import com.talbevia.framework.domain.FlowerRule;
import com.talbevia.framework.domain.Link;
import com.talbevia.framework.domain.VersionInfo;

import app.login.LoginApi;
import app.core.AppInitializer;
import app.core.StoragePaths;
import app.network.ApiClient;
import app.network.ApiException;
import app.util.GsonHolder;
import app.util2.FileUtil;
import app.util2.StringUtil;
import app.http.HttpStatusException;
import app.core.AppContextHolder;
import app.log.Logger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统级Api
 */
public class SystemApi extends LoginApi {

    /**
     * Set by the first getInstance call and reused after that; being public and static, other code
     * can also replace it.
     */
    public static SystemApi api;

    public final static int TYPE_LIKE = 1;
    public final static int TYPE_FOLLOW = 2;

    /**
     * Resource type codes; the sequence has no 13, jumping from 12 to 14.
     */
    public final static int RESOURCE_TYPE_QUESTION = 1;
    public final static int RESOURCE_TYPE_ANSWER = 2;
    public final static int RESOURCE_TYPE_TAG = 3;
    public final static int RESOURCE_TYPE_SUBJECT = 4;
    public final static int RESOURCE_TYPE_VIP_USER = 5;
    public final static int RESOURCE_TYPE_MOMENT = 6;
    public final static int RESOURCE_TYPE_USER = 7;
    public final static int RESOURCE_TYPE_GROUP = 8;
    public final static int RESOURCE_TYPE_GROUP_DAILY = 9;
    public final static int RESOURCE_TYPE_EXPERIENCE = 10;
    public final static int RESOURCE_TYPE_ACTIVITYINFO = 11;
    public final static int RESOURCE_TYPE_COLUMN = 12;
    public final static int RESOURCE_TYPE_TOPICFEED = 14;
    public final static int RESOURCE_TYPE_THEME = 15;

    /**
     * Creates the instance on first use only; later calls return the same object.
     */
    public static SystemApi getInstance() {
        if (api == null) {
            api = new SystemApi();
        }
        return api;
    }

    /**
     * The app and version query values are fixed in the URL rather than read from the running
     * build.
     */
    public VersionInfo obtainAppVersionInfo() {
        String url = ApiClient.API + "/common/v1/version?app=1&version=37";
        String json = doGet(url);
        return GsonHolder.getGson().fromJson(json, VersionInfo.class);
    }


    /**
     * The arguments map by position, so navigator becomes pageId, semester becomes listId and
     * grade becomes rowId, with params fixed at 0.
     */
    public List<MainRecommend> getBanner(int navigator, int semester, int grade) {
        return getBanner(navigator, semester, grade, 0L);
    }


    /**
     * Negative listId or rowId values are left out of the query. For example, pageId 3, listId -1,
     * rowId 2 and params 0 give ".../banner/v2?client=3&pageId=3&params=0" with only rowId=2
     * appended. Locale.US keeps the %d digits ASCII.
     */
    public List<MainRecommend> getBanner(int pageId, int listId, int rowId, long params) {
        final String TEMPLATE_BANNER = ApiClient.API + "/banner/v2?client=3&pageId=%d&params=%d";
        String url = String.format(Locale.US, TEMPLATE_BANNER, pageId, params);
        if (listId >= 0) {
            url = StringUtil.appendQueryParam(url, "listId", String.valueOf(listId));
        }
        if (rowId >= 0) {
            url = StringUtil.appendQueryParam(url, "rowId", String.valueOf(rowId));
        }
        return listData(url, MainRecommend.class);
    }


    /**
     * Maps the reply to an AD object.
     */
    public AD getAd() {
        String url = ApiClient.API+ "/system/config/startupAd";
        String json = doGet(url);
        return GsonHolder.getGson().fromJson(json, AD.class);
    }

    /**
     * isLikeFollow is sent as isLike, subjecType as subjectType and objectId under the key
     * "zagicId". The true result only means that doPost did not throw.
     */
    public boolean likeORFollow(int isLikeFollow, int subjecType, int type, long objectId) throws ApiException, HttpStatusException, JSONException {
        final String TEMPLATE_LIKE= ApiClient.API + "/common/v1/like";
        String url = TEMPLATE_LIKE;
        JSONObject dataJson = new JSONObject();
        dataJson.put("isLike", isLikeFollow);
        dataJson.put("type", type);
        dataJson.put("zagicId", objectId);
        dataJson.put("subjectType", subjecType);
        doPost(url, dataJson.toString());
        return true;
    }

    /**
     * The reportType string is sent as the reason field.
     */
    public boolean report(long objectId, String reportType, int objectType) throws ApiException, HttpStatusException, JSONException {
        String url = ApiClient.API+"/common/v1/report";
        JSONObject dataJson = new JSONObject();
        dataJson.put("objectId", objectId);
        dataJson.put("reason", reportType);
        dataJson.put("subjectType", objectType);
        doPost(url, dataJson.toString());
        return true;
    }

    /**
     * Uses the same body shape as report, but without a reason.
     */
    public boolean hide(long shareId, int shareType) throws ApiException, HttpStatusException, JSONException {
        String url = ApiClient.API + "/common/v1/hide";
        JSONObject dataJson = new JSONObject();
        dataJson.put("objectId", shareId);
        dataJson.put("subjectType", shareType);
        doPost(url, dataJson.toString());
        return true;
    }


    /**
     * subjectType and param are sent only when refValue > 0, so refValue 0 drops refVersion as
     * well. Pictures are joined with commas, so ["a.jpg","b.jpg"] becomes "a.jpg,b.jpg" under
     * drawUrl.
     */
    public boolean feedback(int type, String mobile, String content,
                            List<String> pictures, int refVersion, int refValue) throws ApiException, HttpStatusException, JSONException {
        String url = ApiClient.API + "/common/v1/advise";
        JSONObject dataJson = new JSONObject();
        dataJson.put("type", type);
        if (refValue > 0) {
            dataJson.put("subjectType", refVersion);
            dataJson.put("param", refValue);
        }
        dataJson.put("drawUrl", StringUtil.joinCollection(pictures, ","));
        dataJson.put("mobile", mobile);
        dataJson.put("content", content);
        doPost(url, dataJson.toString());
        return true;
    }


    /**
     * The try wraps the whole loop, so a bad element at index k is logged and the method returns
     * the k items parsed before it. Unparseable input gives an empty list, never an exception.
     */
    private List<CodeValue> parseCodeValue(String json) {
        List<CodeValue> items = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int index = 0; index < jsonArray.length(); index++) {
                JSONObject jsonObject = jsonArray.getJSONObject(index);
                int code = jsonObject.getInt("code");
                String name = jsonObject.getString("name");
                CodeValue item = new CodeValue(code, name);
                items.add(item);
            }
        } catch (JSONException e) {
            Logger.error("common-http", e);
        }
        return items;
    }

    /**
     * Collects each element's "name" field, with the same partial-list behaviour on a JSON error
     * as parseCodeValue.
     */
    private List<String> parseNameTags(String json) {
        List<String> items = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int index = 0; index < jsonArray.length(); index++) {
                JSONObject jsonObject = jsonArray.getJSONObject(index);
                String name = jsonObject.getString("name");
                items.add(name);
            }
        } catch (JSONException e) {
            Logger.error("common-http", e);
        }
        return items;
    }

    /**
     * Collects each element's "value" field instead of "name", and otherwise behaves like
     * parseNameTags.
     */
    private List<String> parseValueTags(String json) {
        List<String> items = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int index = 0; index < jsonArray.length(); index++) {
                JSONObject jsonObject = jsonArray.getJSONObject(index);
                String name = jsonObject.getString("value");
                items.add(name);
            }
        } catch (JSONException e) {
            Logger.error("common-http", e);
        }
        return items;
    }

    /**
     * Only builds the address; no request is made.
     */
    public String privacyUrl() {
        String url = ApiClient.API + "/resource/privacy";
        return url;
    }

    /**
     * The body is built by string concatenation. JSONObject.quote escapes quotes, backslashes and
     * control characters, so any URL stays a valid JSON string.
     */
    public Link grapUrl(String url) throws ApiException, HttpStatusException, JSONException {
        String apiUrl = ApiClient.API + "/common/v1/grap-outter-chain";
        String json = "{\"urlstr\": " + JSONObject.quote(url) + "}";
        String result = doPost(apiUrl, json);
        return GsonHolder.getGson().fromJson(result, Link.class);
    }

    /**
     * download returns the whole body as a byte array, so the file is held fully in memory before
     * it is copied to path.
     */
    public void downloadFile(String url, File path) throws IOException {
        InputStream inputStream = new ByteArrayInputStream(download(url));
        FileUtil.copyFile(inputStream, path);
    }

    /**
     * Sends a multipart POST with the file under the field "file" and a fixed path parameter, and
     * returns the raw response body.
     */
    public String uploadFile(File file) throws ApiException, HttpStatusException, JSONException {
        Map<String, File> fileMap = new HashMap<String, File>(1);
        fileMap.put("file", file);
        Map<String, String> parameters = new HashMap<String, String>(1);
        parameters.put("path", "jiazhi");
        String json = doPost(ApiClient.FILE_API, parameters, fileMap, null);
        return json;
    }

    /**
     * Uploads one file at a time in list order. The first failure throws, and the results gathered
     * so far are lost.
     */
    public List<String> uploadFile(List<File> files) throws ApiException, HttpStatusException, JSONException {
        List<String> paths = new ArrayList<>(files.size());
        for (File file : files) {
            String path = uploadFile(file);
            paths.add(path);
        }
        return paths;
    }

    /**
     * Hands the upload to the OSSManagerV2 singleton rather than going through this class's HTTP
     * calls.
     */
    public String uploadVideoFile(File file, String title) throws IOException, JSONException {
        OSSManagerV2 OSSManager = OSSManagerV2.getInstance();
        return OSSManager.uploadVideoFileByOss(file, title);
    }

    /**
     * cover fills the fileName placeholder and title is appended after "title=". The raw reply
     * text is returned.
     */
    public String getUploadAuth(String cover, String title) {
        final String TEMPLATE = ApiClient.API+  "/vod/v1/q-upload-video?fileName=%s&title=";
        String url = String.format(Locale.getDefault(), TEMPLATE, cover)+ title;
        return doGet(url);
    }

    /**
     * pushStatus is 1 when the user allows notifications for the app, else 0.
     * AppContextHolder.context must be set before this is called.
     */
    public String putJPushToken(String token) throws ApiException, HttpStatusException, JSONException {
        JSONObject dataJson = new JSONObject();
        dataJson.put("platfrom", "ANDROID");
        dataJson.put("token", token);
        dataJson.put("pushStatus", NotificationManagerCompat.from(AppContextHolder.context).areNotificationsEnabled() ? 1 : 0); // 是否打开通知栏开关
        return   doPost(ApiClient.API + "/user/v1/jpush", dataJson.toString(), 2);
    }

    /**
     * Reads the cached config file first, then tries the server. A non-empty server reply wins and
     * overwrites the cache; otherwise the cached text is parsed. Selected top-level keys are then
     * stored in AppInitializer.objectStore.
     */
    public void obtainSystemConfig() throws IOException, JSONException {
        File file = new File(StoragePaths.getConfigDir(), "system2.config");
        String json = FileUtil.readString(file);
        String remoteJson = null;
        // Any failure of the remote fetch is swallowed, so an offline start falls back to the
        // cached file.
        try {
            String url = ApiClient.API+"/system/config/v2?client=2";
            remoteJson = doGet(url);
            if (!TextUtils.isEmpty(remoteJson)) {
                json = remoteJson;
            }
        } catch (Exception e) {
        }
        // only a fresh server copy replaces the cached config file
        if (!TextUtils.isEmpty(remoteJson)) {
            FileUtil.writeString(file, remoteJson);
        }

        // Keys not named in the switch are ignored. The plain keys are stored as their string
        // values.
        JSONObject jsonObject = new JSONObject(json);
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            String value = jsonObject.optString(key);
            switch (key) {
                case "userCenterUrl":
                case "aboutUs":
                case "practiceMsgImg":
                case "vipActivityUrl":
                case "rewardImg":
                case "experienceIcon":
                case "loginTips":
                case "searchTerms":
                case "hot_search_keywords":
                case "hot_search_placeholder":
                case "weekSpoil": {
                    AppInitializer.objectStore.put(key, value);
                    break;
                }
                // Only the "pic" field of the nested appShare object is kept, stored under
                // "appShare". A value that is not a JSON object throws JSONException and stops
                // processing of the remaining keys.
                case "appShare": {
                    JSONObject shareJson = new JSONObject(value);
                    String image = shareJson.optString("pic");
                    AppInitializer.objectStore.put(key, image);
                    break;
                }
                // These list parsers log bad JSON and store a partial or empty list instead of
                // throwing.
                case "discoveryPageProfessionTags": {
                    List<CodeValue> items = parseCodeValue(value);
                    AppInitializer.objectStore.put(key, items);
                    break;
                }
                case "interestTag": {
                    List<String> items = parseValueTags(value);
                    AppInitializer.objectStore.put(key, items);
                    break;
                }
                case "gender": {
                    List<String> items = parseNameTags(value);
                    AppInitializer.objectStore.put(key, items);
                    break;
                }
            }
        }
    }


    /**
     * Only builds the address; no request is made.
     */
    public String ruleUrl() {
        String url = ApiClient.API + "/resource/activityRules";
        return url;
    }
    /**
     * Unlike the other addresses, the host comes from the find.api.host system property, with a
     * built-in default, rather than from ApiClient.API.
     */
    public String flowerRuleUrl() {
        String url = System.getProperty("find.api.host", "http://static.app.example") + "/app/h5/makeFlowerRules.html";
        return url;
    }

    /**
     * Each element of the reply array is mapped to a FlowerRule through the inherited listData.
     */
    public List<FlowerRule> getFlowerRules(){
        String url = ApiClient.API+ "/system/config/flowerRule";
        return listData(url, FlowerRule.class);
    }
}
