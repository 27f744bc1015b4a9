/*
 * Wraps the column endpoints: each method builds a URL under API, calls the inherited doGet or
 * doPost, and maps the reply text to domain objects with the shared Gson instance or org.json.
 * Callers reach one lazily created instance through getInstance. The two list loaders build a
 * ColumnPage from top-level fields plus a nested pages object. They then splice in the column from
 * getPreviewColumn, so each such load makes a second request. Banner lookups are passed on to
 * SystemApi.
 */
package com.talbevia.find.common.api;

import com.talbevia.find.common.domain.MainRecommend;
import com.talbevia.framework.domain.Banner;
import com.talbevia.framework.domain.Column;
import com.talbevia.framework.domain.ColumnPage;
import com.google.gson.reflect.TypeToken;

import app.login.LoginApi;
import app.network.ApiException;
import app.util.GsonHolder;
import app.http.HttpStatusException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import static app.network.ApiClient.API;

/**
 * Subclasses LoginApi, which supplies doGet and doPost. Its only field is the shared instance.
 */
public class ColumnApi extends LoginApi {

    /**
     * Holds the instance that getInstance hands out. It is created on the first call and reused
     * after that.
     */
    public static ColumnApi api;

    public static ColumnApi getInstance() {
        if (api == null) {
            api = new ColumnApi();
        }
        return api;
    }

    public Column getColumn(long id) {
        // Formats the id with the root locale, so the digits in the query parameter are ASCII.
        String content = doGet(String.format(Locale.US, API + "/column/v1/info?id=%d", id));
        // The reply text is parsed directly as one Column object.
        return GsonHolder.getGson().fromJson(content, Column.class);
    }

    /**
     * Loads one page of columns. hasMore may be null; otherwise it is set to the inverse of
     * pages.last, so last=false means more pages remain.
     */
    public ColumnPage getColumns(int page, int size, AtomicBoolean hasMore) {
        try {
            String content = doGet(String.format(Locale.US, API + "/column/v2/list" + "?page=%d&size=%d", page, size));
            JSONObject jsonObject = new JSONObject(content);
            ColumnPage columnPage = new ColumnPage();
            columnPage.bannerImg = jsonObject.optString("bannerImg");
            columnPage.title = jsonObject.optString("title");
            columnPage.subTitle = jsonObject.optString("subTitle");
            columnPage.rule = jsonObject.optString("rule");
            // Only this loader reads isOnColumn; getMainColumns leaves it unset.
            columnPage.isOnColumn = jsonObject.optInt("isOnColumn");
            // getJSONObject and getString throw JSONException when pages or content is missing,
            // while the opt calls above fall back to an empty string or 0.
            JSONObject pages = jsonObject.getJSONObject("pages");
            if (hasMore != null)
                hasMore.set(!pages.optBoolean("last"));
            // content holds the column array. Asking for ArrayList<Column> through TypeToken makes
            // Gson return a mutable list, which the preview insert below can add to.
            List<Column> data = GsonHolder.getGson().fromJson(pages.getString("content"),
                    TypeToken.getParameterized(ArrayList.class, Column.class).getType());
            columnPage.columnList = data;
            // Only the first page gets the preview column, placed at index 0, so later pages are
            // not shifted. For example, a first page of 10 columns comes back with 11.
            if (page == 0) {
                Column column = getPreviewColumn();
                // data is null when content is JSON null, and in that case the preview is dropped.
                if (column != null && data != null) {
                    data.add(0, column);
                }
            }
            return columnPage;
        } catch (Throwable e) {
            // Catching Throwable and passing it to sneakyThrow lets a checked JSONException escape
            // although this method declares no throws clause. The outer throw is never reached
            // because sneakyThrow throws first.
            throw sneakyThrow(e);
        }
    }

    /**
     * Loads the hot list: page 0, size 5, with isHot=1. Unlike getColumns it declares
     * JSONException and sets no hasMore flag.
     */
    public ColumnPage getMainColumns() throws JSONException {
        String content = doGet(String.format(Locale.US,
                API + "/column/v2/list?isHot=1&page=%d&size=%d", 0, 5));
        JSONObject jsonObject = new JSONObject(content);
        ColumnPage columnPage = new ColumnPage();
        columnPage.bannerImg = jsonObject.optString("bannerImg");
        columnPage.title = jsonObject.optString("title");
        columnPage.subTitle = jsonObject.optString("subTitle");
        columnPage.rule = jsonObject.optString("rule");
        JSONObject pages = jsonObject.getJSONObject("pages");
        List<Column> data = GsonHolder.getGson().fromJson(pages.getString("content"),
                TypeToken.getParameterized(ArrayList.class, Column.class).getType());
        // The preview goes in at index 1, after the first hot column: [A, B, C] becomes [A, P, B,
        // C]. With an empty list nothing is added.
        Column column = getPreviewColumn();
        if (column != null && data.size() >= 1) {
            data.add(1, column);
        }
        columnPage.columnList = data;
        return columnPage;
    }

    /**
     * Returns the announced column flagged as a preview. Returns null when the reply parses to
     * null or carries an id of 0 or less.
     */
    public Column getPreviewColumn() {
        Column column = GsonHolder.getGson().fromJson(doGet(API + "/column/v1/queryColumnNotice"), Column.class);
        if (column != null && column.getId() > 0) {
            column.isPreviewColumn = true;
            return column;
        }
        return null;
    }

    public void subscribeColumn(int columnId) {
        // Subscribes with a GET request; the reply is ignored.
        doGet(String.format(Locale.US, API + "/column/v1/c-columndSubscribe?columnId=%d", columnId));
    }

    public void coverAdd(int type) {
        // type is appended by string concatenation, and the reply is discarded.
        doGet(API + "/column/v1/c-columnCover?type=" + type);
    }

    public void addColumnView(long id) {
        // Records one view of column id; nothing is read back.
        doGet(String.format(Locale.US, API + "/column/v1/addview?id=%d", id));
    }

    /**
     * Start and end post the same body shape to one endpoint and differ only in status: 0 here, 1
     * in logVideoEnd.
     */
    public void logVideoStart(long videoId) throws ApiException, HttpStatusException, JSONException {
        JSONObject p = new JSONObject();
        p.put("status", 0);
        p.put("videoId", videoId);
        doPost(API + "/column/v1/c-videoLog", p.toString());
    }

    public void logVideoEnd(long videoId) throws ApiException, HttpStatusException, JSONException {

        JSONObject p = new JSONObject();
        p.put("status", 1);
        p.put("videoId", videoId);
        doPost(API + "/column/v1/c-videoLog", p.toString());
    }

    /**
     * Takes the first banner of the first entry returned by getBanner with 28, 0, 0. An empty list
     * at either level makes get(0) throw IndexOutOfBoundsException.
     */
    public Banner getColumnProfileBanner() {
        List<MainRecommend> banner = SystemApi.getInstance().getBanner(28, 0, 0);
        return banner.get(0).banners.get(0);
    }

    /**
     * Same lookup as getColumnProfileBanner, but with 27 as the first getBanner argument.
     */
    public Banner getColumnListBanner() {
        List<MainRecommend> banner = SystemApi.getInstance().getBanner(27, 0, 0);
        return banner.get(0).banners.get(0);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
