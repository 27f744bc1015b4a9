/*
 * Calls the server's topic endpoints: reading topic info and feeds, voting, and publishing a topic
 * feed. GET calls format ids and paging with Locale.US and map replies with the shared Gson
 * instance. The paged lists go through the inherited listContent, which receives the caller's
 * AtomicBoolean cancel flag. Publishing builds an org.json body for doPost. Callers share one
 * lazily created instance through getInstance.
 */
package com.talbevia.find.common.api;

import com.talbevia.framework.domain.TopicFeed;
import com.talbevia.framework.domain.TopicHead;

import app.login.LoginApi;
import app.network.ApiClient;
import app.network.ApiException;
import app.util.GsonHolder;
import app.http.HttpStatusException;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicApi extends LoginApi {

    public static TopicApi api;

    /**
     * Creates the instance on first use only; later calls return the same object.
     */
    public static TopicApi getInstance() {
        if (api == null) {
            api = new TopicApi();
        }
        return api;
    }

    public TopicHead getTopicHead() {
        String url = ApiClient.API + "/topic/v1/topicinfo";
        String json = doGet(url);
        return GsonHolder.getGson().fromJson(json, TopicHead.class);
    }

    /**
     * page and size are passed through unchanged, and cancel is forwarded so the caller can stop
     * the list fetch.
     */
    public List<TopicFeed> latestTopicFeeds(int topicId, int page, int size, AtomicBoolean cancel) {
        final String TEMPLATE_URL = ApiClient.API + "/topic/v1/latestTopicFeeds?topicId=%d&page=%d&size=%d";
        String url = String.format(Locale.US, TEMPLATE_URL, topicId, page, size);
        return listContent(url, cancel, TopicFeed.class);
    }
    /**
     * The commentId argument is sent as the topicId query parameter, and the reply is discarded.
     */
    public void voteFeed(long commentId) {
        String url = ApiClient.API + "/topic/v1/cu-vote?topicId="+commentId;
        doGet(url);
    }

    /**
     * Attachments are added only for a non-null, non-empty imageUrls, and each one takes the same
     * attachmentType. The array is converted to a string before it is put, so the body carries
     * text, not a nested array. For example, type 1 with two URLs sends attachmentsType 1 and no
     * video fields. Video fields are sent only for type 2.
     */
    public TopicFeed publishTopicFeed(long topicId, int attachmentType, String text,
            List<String> imageUrls, String videoUrl, String videoId) throws ApiException, HttpStatusException, JSONException {
        String url = ApiClient.API + "/topic/v1/cTopic";
        JSONObject dataJson = new JSONObject();
        dataJson.put("topicId", topicId);
        dataJson.put("content", text);
        if (null != imageUrls && imageUrls.size() > 0) {
            JSONArray idsJson = new JSONArray();
            for (String id : imageUrls) {
                JSONObject img = new JSONObject();
                img.put("type", attachmentType);
                img.put("url", id);
                idsJson.put(img);
            }
            dataJson.put("attachments", idsJson.toString());
        }
        if (attachmentType == 2) {
            dataJson.put("videoUrl", videoUrl);
            dataJson.put("videoId", videoId);
        }
        if (attachmentType > 0) {
            dataJson.put("attachmentsType", attachmentType);
        }
        String json = doPost(url, dataJson.toString());
        return GsonHolder.getGson().fromJson(json, TopicFeed.class);
    }

    public TopicFeed getTopicFeed(long commentId) {
        final String TEMPLATE_URL = ApiClient.API + "/topic/v1/commentInfo?commentId=%d";
        String url = String.format(Locale.US, TEMPLATE_URL, commentId);
        String json = doGet(url);
        return GsonHolder.getGson().fromJson(json, TopicFeed.class);
    }

    /**
     * Built like latestTopicFeeds, but takes a long topicId and uses the voteTopicFeeds path.
     */
    public List<TopicFeed> voteTopicFeeds(long topicId, int page, int size, AtomicBoolean cancel) {
        final String TEMPLATE_URL = ApiClient.API + "/topic/v1/voteTopicFeeds?topicId=%d&page=%d&size=%d";
        String url = String.format(Locale.US, TEMPLATE_URL, topicId, page, size);
        return listContent(url, cancel, TopicFeed.class);
    }

    /**
     * Takes no arguments; the server alone chooses which feed to return.
     */
    public TopicFeed getExampleFeed() {
        final String TEMPLATE_URL = ApiClient.API + "/topic/v1/exampleComment";
        String url = TEMPLATE_URL;
        String json = doGet(url);
        return GsonHolder.getGson().fromJson(json, TopicFeed.class);
    }

    public TopicFeed getOwnFeed() {
        final String TEMPLATE_URL = ApiClient.API + "/topic/v1/ownComment";
        String url = TEMPLATE_URL;
        String json = doGet(url);
        return GsonHolder.getGson().fromJson(json, TopicFeed.class);
    }
}
