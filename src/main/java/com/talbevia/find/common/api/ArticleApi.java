/*
 * Client for the article endpoints, built on the doGet and doPost of LoginApi. Each method builds
 * a URL under ApiClient.API, sends the request and turns the JSON response into domain objects
 * with the shared Gson. List requests pass a hasMore flag that the caller reads afterwards. The
 * comment list reads its page object directly, while the other lists go through listContent.
 */
package com.talbevia.find.common.api;

import android.net.Uri;

import com.talbevia.framework.domain.Article;
import com.talbevia.framework.domain.ArticleComment;
import com.talbevia.framework.domain.ArticleLabel;

import com.google.gson.reflect.TypeToken;

import app.http.HttpStatusException;
import app.login.LoginApi;
import app.network.ApiClient;
import app.network.ApiException;
import app.util.GsonHolder;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleApi extends LoginApi {

    public static ArticleApi api;

    /**
     * The instance is created on the first call, and every later call returns the same object.
     */
    public static ArticleApi getInstance() {
        if (api == null) {
            api = new ArticleApi();
        }
        return api;
    }

    /**
     * The id is appended to the path without encoding, and the whole response body is mapped to
     * one Article. VideoPlayItemFragment.loadData calls this from a background task.
     */
    public Article getArticleDetail(String id) {
        String response = doGet(ApiClient.API + "/article/v1/" + id);
        return GsonHolder.getGson().fromJson(response, Article.class);
    }

    //文章列表
    public List<Article> getArticles(int articleType, int page, int pageSize, AtomicBoolean hasMore) {
        // Locale.US keeps the %d numbers in ASCII digits whatever the device locale is.
        String address = String.format(Locale.US,ApiClient.API + "/article/v1/likes?articleType=%d&page=%d&size=%d", articleType,page, pageSize);
        return listContent(address, hasMore, Article.class);
    }

    //长视频列表
    public List<Article> getStoreArticles(int page, int pageSize, AtomicBoolean hasMore) {
        // The fixed className is placed in the query without encoding, unlike getArticlesByLabel.
        String address = String.format(Locale.US,ApiClient.API + "/article/v1/list?className=长视频&labelType=v2&page=%d&size=%d", page, pageSize);
        return listContent(address, hasMore, Article.class);
    }

    //按标签类型获取文章列表
    public List<Article> getArticlesByLabel(String className, String labelType, int page, int pageSize, AtomicBoolean hasMore) {
        // Both labels pass through Uri.encode, so spaces, ampersands or non-ASCII text do not
        // break the query string.
        String address = String.format(Locale.US,ApiClient.API + "/article/v1/list?className=%s&labelType=%s&page=%d&size=%d", Uri.encode(className), Uri.encode(labelType), page, pageSize);
        return listContent(address, hasMore, Article.class);
    }

    //所有文章标签
    public List<ArticleLabel> getArticleLabels() {
        String response = doGet(ApiClient.API + "/article/v1/label");
        // The anonymous TypeToken keeps the element type ArticleLabel, so Gson builds typed
        // objects rather than generic maps.
        return GsonHolder.getGson().fromJson(response, new TypeToken<List<ArticleLabel>>(){}.getType());
    }

    public ArticleComment addComment(String articleId, String content) throws ApiException, HttpStatusException, JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("comment", content);
        jsonObject.put("articleId", articleId);
        String response = doPost(ApiClient.API + "/article/v1/comment", jsonObject.toString());
        return GsonHolder.getGson().fromJson(response, ArticleComment.class);
    }

    public boolean giveFlower(String articleId) throws ApiException, HttpStatusException, JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("articleId", articleId);
        // The response body is ignored, and the method returns true once doPost returns.
        doPost(ApiClient.API + "/article/v1/giveFlower", jsonObject.toString());
        return true;
    }

    public List<ArticleComment> getArticleComments(String articleId, int page, int pageSize, AtomicBoolean hasMore, StringBuilder commentCount) throws JSONException {
        String address = String.format(Locale.US,ApiClient.API + "/article/v1/%s/comments?page=%d&size=%d", articleId, page, pageSize);
        // The response is a page object. For example, last false and totalElements 37 set hasMore
        // to true and append "37" to commentCount. A missing "last" field reads as false, so
        // hasMore becomes true.
        JSONObject pageObj = new JSONObject(doGet(address));
        boolean last = pageObj.optBoolean("last");
        int totalElements = pageObj.optInt("totalElements");
        hasMore.set(!last);
        if (commentCount != null) {
            commentCount.append(totalElements);
        }
        // The "content" field holds the comment array. getString throws JSONException when the
        // field is absent.
        return GsonHolder.getGson().fromJson(pageObj.getString("content"), new TypeToken<List<ArticleComment>>(){}.getType());
    }

    public boolean likeComment(String articleId, int commentId) throws ApiException, HttpStatusException, JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("commentId", commentId);
        doPost(ApiClient.API + "/article/v1/comment/like", jsonObject.toString());
        return true;
    }

    //去点赞收藏
    //article/likeArticle
    public boolean collection(String articleId) throws ApiException, HttpStatusException, JSONException {
        JSONObject jsonObject = new JSONObject();
        // The like and unlike calls post to the same endpoint, and only the action value, "save"
        // here and "delete" in unCollection, tells them apart.
        jsonObject.put("action", "save");
        jsonObject.put("articleId", articleId);
        doPost(ApiClient.API + "/article/likeArticle", jsonObject.toString());
        return true;
    }

    public boolean unCollection(String articleId) throws ApiException, HttpStatusException, JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "delete");
        jsonObject.put("articleId", articleId);
        doPost(ApiClient.API + "/article/likeArticle", jsonObject.toString());
        return true;
    }

    public String getShareContent(String articleId) {
        // Returns the raw response text without parsing it.
        return doGet(ApiClient.API + "/article/v1/" + articleId + "/share");
    }
}
