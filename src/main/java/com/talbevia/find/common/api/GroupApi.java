/*
 * Client for experiences (themes and cards), moments, comments, search, and groups with their
 * check-ins and topics. Read methods format a URL under API, then either parse the reply with Gson
 * or pass the URL and element class to the inherited listContent or listData. listContent also
 * takes the hasMore flag, and some overloads add a StringBuilder for error text. Write methods
 * build an org.json body and send it with doPost, in some cases with a mode number as the third
 * argument. Attachment lists are serialized to JSON text and stored as a string field inside the
 * body.
 */
package com.talbevia.find.common.api;

import android.net.Uri;

import com.talbevia.find.common.domain.NewMainItem;
import com.talbevia.framework.domain.Channel;
import com.talbevia.framework.domain.Comment;
import com.talbevia.framework.domain.Experience;
import com.talbevia.framework.domain.Link;
import com.talbevia.framework.domain.Moment;
import com.talbevia.framework.domain.MomentQuestion;
import com.talbevia.framework.domain.NestUser;
import com.talbevia.framework.domain.Theme;
import com.google.gson.reflect.TypeToken;

import app.login.LoginApi;
import app.network.ApiException;
import app.util.GsonHolder;
import app.http.HttpStatusException;
import app.util2.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static app.network.ApiClient.API;

public class GroupApi extends LoginApi {

    /**
     * Shared instance, set on the first getInstance call.
     */
    public static GroupApi api;

    public static GroupApi getInstance() {
        if (api == null) {
            api = new GroupApi();
        }
        return api;
    }

    public List<Channel> getChannels() {
        // listData takes no paging arguments, so the whole channel list arrives in one request.
        return listData(API + "/experience/v1/list", Channel.class);
    }

    public List<Theme> getChannelExps(int page, int size, AtomicBoolean hasMore, long channelId) {
        String url = String.format(Locale.US,
                API + "/experience/v1/experienceList?page=%d&size=%d&channelId=%d", page, size, channelId);
        return listContent(url, hasMore, Theme.class);
    }

    public Theme getChannelExp(long experienceId) {
        // experienceId is joined by concatenation; Java renders a long as ASCII digits, so no
        // locale is needed here.
        String content = doGet(API + "/experience/v1/info?id=" + experienceId);
        return GsonHolder.getGson().fromJson(content, Theme.class);
    }

    public List<Theme> getBestChannelExps() {
        return listData(API + "/experience/v1/bestExperienceList", Theme.class);
    }

    public List<Theme> getRecommendThemes() throws JSONException {
        String content = doGet(API + "/experience/v1/recommendExperienceList");
        JSONObject jsonObject = new JSONObject(content);

        // The themes sit under experienceDtoList. getString throws JSONException if that key is
        // missing, which this method declares.
        return GsonHolder.getGson().fromJson(jsonObject.getString("experienceDtoList"),
                TypeToken.getParameterized(ArrayList.class, Theme.class).getType());
    }

    public boolean wantDo(long experienceId) {
        // The result is always true; the reply body is never inspected.
        doGet(API + "/experience/v1/wantToDo?experienceId=" + experienceId);
        return true;
    }

    public void likeChannels(Set<Long> ids) {
        // The ids are joined with commas in the Set's iteration order; for example, {3, 7} can
        // give experienceIds=3,7.
        doGet(API + "/experience/v1/like?experienceIds=" + StringUtil.joinCollection(ids, ","));
    }

    public void bestExperience(long experienceId, int isBest) throws ApiException,
            HttpStatusException, JSONException {
        JSONObject p = new JSONObject();
        p.put("id", experienceId);
        p.put("isBest", isBest);
        // Sends id and isBest with mode 2, the same mode saveTopic uses for updates. bestMoment
        // differs only in its endpoint.
        doPost(API + "/moment/card/v1/infoIsBest", p.toString(), 2);
    }

    public void bestMoment(long momentId, int isBest) throws ApiException,
            HttpStatusException, JSONException {
        JSONObject p = new JSONObject();
        p.put("id", momentId);
        p.put("isBest", isBest);
        doPost(API + "/moment/v1/infoIsBest", p.toString(), 2);
    }

    public List<MomentQuestion> getThemeAllMoments(long id, int page, int size, AtomicBoolean hasMore) {
        // Shares its parameters with getThemeRecommendMoments; this one queries latest
        // experiences, that one queries voted experiences.
        String url = String.format(Locale.US,
                API + "/experience/v1/queryLatestExperiences" + "?experienceId=%d&page=%d&size=%d", id, page, size);
        return listContent(url, hasMore, MomentQuestion.class);
    }

    public List<MomentQuestion> getThemeRecommendMoments(long id, int page, int size, AtomicBoolean hasMore) {
        String url = String.format(Locale.US,
                API + "/experience/v1/queryVoteExperiences" + "?experienceId=%d&page=%d&size=%d", id, page, size);
        return listContent(url, hasMore, MomentQuestion.class);
    }

    public Experience publishExperience(int type, String contentFirst, String contentSecond, String contentThird,
                                        List<String> attachments, String videoUrl, Theme theme, String videoId)
            throws ApiException, HttpStatusException, JSONException {
        // Publishes a card with three text parts. For example, type 1 with URLs a and b sends
        // attachments as the text of [{type:1,url:a},{type:1,url:b}].
        JSONObject p = new JSONObject();
        p.put("contentF", contentFirst);
        p.put("contentS", contentSecond);
        p.put("contentT", contentThird);
        p.put("attachmentsType", 0);
        p.put("attachments", "[]");
        // Every attachment takes the method's type, so all attachments in one call share one kind.
        if (attachments != null && attachments.size() > 0) {
            JSONArray list = new JSONArray();
            for (String url : attachments) {
                JSONObject p1 = new JSONObject();
                p1.put("type", type);
                p1.put("url", url);
                list.put(p1);
            }
            // The array is stored as its JSON text rather than as a nested array, matching the
            // "[]" string default.
            p.put("attachments", list.toString());
        }
        // A given theme supplies both the channel and the experience id; without a theme neither
        // field is sent.
        if (theme != null) {
            p.put("channelId", theme.channelId);
            p.put("experienceId", theme.id);
        }
        // Video fields are sent only for type 2; other types leave out videoUrl and videoId.
        if (type == 2) {
            p.put("videoUrl", videoUrl);
            p.put("videoId", videoId);
        }
        // Always replaces the 0 set above, so attachmentsType equals type, even when type is 0.
        p.put("attachmentsType", type);
        String content = doPost(API + "/moment/card/v1", p.toString());
        return GsonHolder.getGson().fromJson(content, Experience.class);
    }

    public Moment publishMoment(int type, String content, List<String> attachments, String videoUrl, Link link,
                                Theme theme, String videoId) throws ApiException, HttpStatusException, JSONException {
        // Same body shape as publishExperience, but with a single content field and an extra link
        // case.
        JSONObject p = new JSONObject();
        p.put("content", content);
        p.put("attachmentsType", 0);
        p.put("attachments", "[]");
        // Type 3 sends one link attachment built from link and ignores attachments, videoUrl and
        // videoId. link must be non-null here, or reading its fields throws.
        if (type == 3) {
            JSONArray list = new JSONArray();
            JSONObject p1 = new JSONObject();
            p1.put("iconurl", link.iconurl);
            p1.put("title", link.title);
            p1.put("url", link.url);
            list.put(p1);
            p.put("attachments", list.toString());
        } else {
            if (attachments != null && attachments.size() > 0) {
                JSONArray list = new JSONArray();
                for (String url : attachments) {
                    JSONObject p1 = new JSONObject();
                    p1.put("type", type);
                    p1.put("url", url);
                    list.put(p1);
                }
                p.put("attachments", list.toString());
            }
            if (type == 2) {
                p.put("videoUrl", videoUrl);
                p.put("videoId", videoId);
            }
        }
        if (theme != null) {
            p.put("channelId", theme.channelId);
            p.put("experienceId", theme.id);
        }
        // Only a positive type replaces the 0 default, so type 0 or less keeps attachmentsType at
        // 0.
        if (type > 0) {
            p.put("attachmentsType", type);
        }

        String contents = doPost(API + "/moment/v1", p.toString());
        return GsonHolder.getGson().fromJson(contents, Moment.class);
    }

    public void deleteMoment(long momentId) throws ApiException, HttpStatusException, JSONException {

        // Posts the literal body "delete" with mode 3 to the moment's own path. deleteExperience
        // does the same on the card path.
        doPost(API + "/moment/v1/" + momentId, "delete", 3);
    }

    public void deleteExperience(long momentId) throws ApiException, HttpStatusException, JSONException {

        doPost(API + "/moment/card/v1/" + momentId, "delete", 3);
    }

    public void addViewInfo(String momentId, int pageId, int subjectType) {
        // Both overloads send the same query. This one takes the id as text, which is appended
        // without encoding.
        doGet(API + "/moment/v1/addViewInfo?objectId=" + momentId + "&pageId=" + pageId + "&subjectType=" + subjectType);
    }

    public void addViewInfo(long momentId, int pageId, int subjectType) {
        doGet(API + "/moment/v1/addViewInfo?objectId=" + momentId + "&pageId=" + pageId + "&subjectType=" + subjectType);
    }

    public Comment comment(int subjectType, int type, long momentId,
                           long commentId, String content, List<String> attachment) throws ApiException,
            HttpStatusException, JSONException {
        JSONObject p = new JSONObject();
        // attachments is left out entirely when the list is null or empty, whereas the publish
        // methods send "[]".
        if (attachment != null && attachment.size() > 0) {
            JSONArray list = new JSONArray();
            for (String url : attachment) {
                JSONObject p1 = new JSONObject();
                p1.put("type", type);
                p1.put("url", url);
                list.put(p1);
            }
            p.put("attachments", list.toString());
        }
        p.put("momentId", momentId);
        // A positive commentId makes this a reply to that comment; 0 or less posts a top-level
        // comment.
        if (commentId > 0)
            p.put("commentId", commentId);
        p.put("content", content);
        p.put("subjectType", subjectType);
        String c = doPost(API + "/comment/v1", p.toString());
        return GsonHolder.getGson().fromJson(c, Comment.class);
    }

    public List<Comment> getComments(long momentId, int page, int size, AtomicBoolean hasMore) {
        // Uses subjectType 6 as the default.
        return getComments(6, momentId, page, size, hasMore);
    }

    public List<Comment> getComments(int subjectType, long momentId, int page, int size, AtomicBoolean hasMore) {
        String url = String.format(Locale.US,
                API + "/comment/v1/list?objectId=%d&subjectType=%d&page=%d&size=%d",
                momentId, subjectType, page, size);
        return listContent(url, hasMore, Comment.class);
    }

    public List<Comment> getComments(int subjectType, long momentId, int page, int size, AtomicBoolean hasMore,
                                     StringBuilder gsonErr) {
        String url = String.format(Locale.US,
                API + "/comment/v1/list?objectId=%d&subjectType=%d&page=%d&size=%d",
                momentId, subjectType, page, size);
        // Same request as the five-argument overload; gsonErr is passed through to listContent.
        return listContent(url, hasMore, Comment.class, gsonErr);
    }

    public List<Comment> getCommentsV2(int subjectType, long momentId, int page, int size, AtomicBoolean hasMore,
                                       StringBuilder gsonErr) {
        String url = String.format(Locale.US,
                API + "/comment/v2/list?objectId=%d&subjectType=%d&page=%d&size=%d",
                momentId, subjectType, page, size);
        // Identical to the overload above except for the v2 list path.
        return listContent(url, hasMore, Comment.class, gsonErr);
    }

    public List<NewMainItem> getUserPool() {
        return listData(API + "/recommend/v1/newUserPool", NewMainItem.class);
    }

    public List<Moment> getMomentsByUserIds(long userId, long momentId,
                                            int page, int size, AtomicBoolean hasMore) {
        String url = String.format(Locale.US,
                API + "/moment/v1/videoMoment?userId=%d&momentId=%d&page=%d&size=%d",
                userId, momentId, page, size);
        // The feed items wrap moments, and items without momentDto are skipped. The result can
        // therefore be shorter than size, while hasMore still reflects the raw page as listContent
        // set it.
        List<NewMainItem> newMainItems = listContent(url, hasMore, NewMainItem.class);
        // Sized to the item count, which is the upper bound after filtering.
        List<Moment> moments = new ArrayList<>(newMainItems.size());
        for (NewMainItem item : newMainItems) {
            if (item.momentDto != null)
                moments.add(item.momentDto);
        }
        return moments;
    }

    public Experience getExperience(long id) {
        String content = doGet(String.format(Locale.US,
                API + "/moment/card/v1/%d", id));
        return GsonHolder.getGson().fromJson(content, Experience.class);
    }

    public List<Moment> getMomentsByMomentId(long momentId, int page, int size, AtomicBoolean hasMore) {
        String url = String.format(Locale.US,
                API + "/recommend/v1/queryDetailFeed?momentId=%d&page=%d&size=%d",
                momentId, page, size);
        // Same unwrapping as getMomentsByUserIds, applied to the detail feed keyed by momentId.
        List<NewMainItem> newMainItems = listContent(url, hasMore, NewMainItem.class);
        List<Moment> moments = new ArrayList<>(newMainItems.size());
        for (NewMainItem item : newMainItems) {
            if (item.momentDto != null)
                moments.add(item.momentDto);
        }
        return moments;
    }

    public Moment getMoment(long id) {
        String content = doGet(String.format(Locale.US,
                API + "/moment/v1/%d", id));
        return GsonHolder.getGson().fromJson(content, Moment.class);
    }

    public List<NestUser> searchUsers(String searchWord, int page, int size, AtomicBoolean hasMore, StringBuilder message) {
        // Uri.encode escapes the search word so spaces or & cannot break the query; "a b" becomes
        // a%20b. message is passed on to listContent.
        String url = String.format(Locale.US,
                API + "/search/v1/q-user?page=%d&size=%d&searchWords=%s",
                page, size, Uri.encode(searchWord));
        return listContent(url, hasMore, NestUser.class, message);
    }

    public List<MomentQuestion> searchVideos(String searchWord, int page, int size, AtomicBoolean hasMore, StringBuilder message) {
        // Same as searchUsers, but returns video moments as MomentQuestion items.
        String url = String.format(Locale.US,
                API + "/search/v1/q-momentVideo?page=%d&size=%d&searchWords=%s",
                page, size, Uri.encode(searchWord));
        return listContent(url, hasMore, MomentQuestion.class, message);
    }

    // Groups (circles): profile, lists, join, feeds, check-in calendar and topics (Daily).

    public com.talbevia.framework.domain.Group getGroup(int groupId) {
        // The reply is parsed as one Group.
        String content = doGet(String.format(Locale.US,
                API + "/group/v1/info?id=%d", groupId));
        return GsonHolder.getGson().fromJson(content, com.talbevia.framework.domain.Group.class);
    }

    public List<com.talbevia.framework.domain.Group> getGroups(int page, int size, AtomicBoolean hasMore) {
        // Pages through all groups; getMyGroups narrows the list to joined ones.
        String url = String.format(Locale.US,
                API + "/group/v1/list?page=%d&size=%d", page, size);
        return listContent(url, hasMore, com.talbevia.framework.domain.Group.class);
    }

    /**
     * The groups the current user has joined.
     */
    public List<com.talbevia.framework.domain.Group> getMyGroups(int page, int size, AtomicBoolean hasMore) {
        String url = String.format(Locale.US,
                API + "/group/v1/mine?page=%d&size=%d", page, size);
        return listContent(url, hasMore, com.talbevia.framework.domain.Group.class);
    }

    public List<com.talbevia.framework.domain.Group> getRecommendGroups() {
        // Recommended groups arrive unpaged through listData.
        return listData(API + "/group/v1/recommend", com.talbevia.framework.domain.Group.class);
    }

    public void joinGroup(int groupId) throws ApiException, HttpStatusException, JSONException {
        // join and quit send the same {groupId} body to different endpoints.
        JSONObject p = new JSONObject();
        p.put("groupId", groupId);
        doPost(API + "/group/v1/join", p.toString());
    }

    public void quitGroup(int groupId) throws ApiException, HttpStatusException, JSONException {
        JSONObject p = new JSONObject();
        p.put("groupId", groupId);
        doPost(API + "/group/v1/quit", p.toString());
    }

    /**
     * One tab of a group: type 1 recommended, 2 all, 3 questions, 4 experiences, 5 videos.
     */
    public List<MomentQuestion> getGroupFeeds(int groupId, int type, int page, int size, AtomicBoolean hasMore) {
        // type goes straight into the query; this method does not check it against the five listed
        // values.
        String url = String.format(Locale.US,
                API + "/group/v1/feeds?groupId=%d&type=%d&page=%d&size=%d", groupId, type, page, size);
        return listContent(url, hasMore, MomentQuestion.class);
    }

    /**
     * Group moments: type 1 of every group (id ignored), 2 of group id, 3 of topic (Daily) id.
     */
    public List<Moment> getGroupMoments(int type, int id, int page, int size, AtomicBoolean hasMore) {
        // id is always sent, even for type 1, where it is ignored.
        String url = String.format(Locale.US,
                API + "/group/v1/moments?type=%d&id=%d&page=%d&size=%d", type, id, page, size);
        return listContent(url, hasMore, Moment.class);
    }

    /**
     * The current user's check-in days of one month (month 1-based).
     */
    public com.talbevia.find.common.domain.GroupClock getGroupClock(int groupId, int year, int month) {
        // year and month go into the query unchecked, and the reply is parsed as one GroupClock.
        String content = doGet(String.format(Locale.US,
                API + "/group/v1/clock?groupId=%d&year=%d&month=%d", groupId, year, month));
        return GsonHolder.getGson().fromJson(content, com.talbevia.find.common.domain.GroupClock.class);
    }

    /**
     * Puts a published moment into a group; it counts as the day's check-in.
     */
    public void clockGroup(int groupId, long momentId) throws ApiException, HttpStatusException, JSONException {
        // momentId should belong to a moment that is already published, such as one returned by
        // publishMoment.
        JSONObject p = new JSONObject();
        p.put("groupId", groupId);
        p.put("momentId", momentId);
        doPost(API + "/group/v1/clock", p.toString());
    }

    public List<com.talbevia.framework.domain.Daily> getTopics(int groupId, int page, int size, AtomicBoolean hasMore) {
        // Pages the topics of one group. A topic's id can then be passed to getGroupMoments with
        // type 3 to load its moments.
        String url = String.format(Locale.US,
                API + "/group/v1/topic/list?groupId=%d&page=%d&size=%d", groupId, page, size);
        return listContent(url, hasMore, com.talbevia.framework.domain.Daily.class);
    }

    public com.talbevia.framework.domain.Daily getTopic(int dailyId) {
        // Loads one topic; saveTopic returns the same Daily type after a write.
        String content = doGet(String.format(Locale.US,
                API + "/group/v1/topic/info?id=%d", dailyId));
        return GsonHolder.getGson().fromJson(content, com.talbevia.framework.domain.Daily.class);
    }

    /**
     * Creates the topic (POST) when its id is 0 or less, else updates it (PUT).
     */
    public com.talbevia.framework.domain.Daily saveTopic(com.talbevia.framework.domain.Daily daily)
            throws ApiException, HttpStatusException, JSONException {
        JSONObject p = new JSONObject();
        // id is put only for an existing topic. For example, id 0 sends mode 1 with no id field,
        // and id 12 sends mode 2 with id 12.
        if (daily.getId() > 0) {
            p.put("id", daily.getId());
        }
        p.put("groupId", daily.getGroupId());
        p.put("title", daily.getTitle());
        p.put("description", daily.getDescription());
        p.put("banner", daily.getBanner());
        String content = doPost(API + "/group/v1/topic", p.toString(), daily.getId() > 0 ? 2 : 1);
        // The reply body is parsed as a Daily and returned to the caller.
        return GsonHolder.getGson().fromJson(content, com.talbevia.framework.domain.Daily.class);
    }

    /**
     * onLine 1 recommends the topic, 0 takes the recommendation back.
     */
    public void recommendTopic(int dailyId, int onLine) throws ApiException, HttpStatusException, JSONException {
        JSONObject p = new JSONObject();
        p.put("id", dailyId);
        p.put("onLine", onLine);
        // Uses mode 2, as the infoIsBest updates do.
        doPost(API + "/group/v1/topic/online", p.toString(), 2);
    }
}
