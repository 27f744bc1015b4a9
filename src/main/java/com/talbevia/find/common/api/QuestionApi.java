/*
 * Wraps the server's question, answer, activity, subject, search and VIP endpoints as blocking
 * calls on one shared instance. Single-object reads fetch with the inherited doGet and parse the
 * text with the shared Gson. Paged lists format a URL with page and size and hand it to
 * listContent together with hasMore, plus total for search. Writes build a JSONObject body and
 * send it with doPost. Collecting and uncollecting have no endpoint of their own and delegate to
 * SystemApi.likeORFollow.
 */
package com.talbevia.find.common.api;

import android.net.Uri;
import android.text.TextUtils;

import com.talbevia.find.common.domain.KeyWord;
import com.talbevia.framework.domain.ActivityInfo;
import com.talbevia.framework.domain.Answer;
import com.talbevia.framework.domain.FullSearchBean;
import com.talbevia.framework.domain.MomentQuestion;
import com.talbevia.framework.domain.Question;
import com.talbevia.framework.domain.Subject;
import com.talbevia.framework.domain.Theme;
import com.talbevia.framework.domain.VIP;

import app.http.HttpStatusException;
import app.login.LoginApi;
import app.network.ApiException;
import app.util.GsonHolder;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import static app.network.ApiClient.API;

/**
 * Questions, answers, activities, subjects, the full search and the VIP/PRO lists.
 */
public class QuestionApi extends LoginApi {

    /**
     * Shared instance, made by the first getInstance call and kept for the life of the process.
     */
    public static QuestionApi api;

    public static QuestionApi getInstance() {
        if (api == null) {
            api = new QuestionApi();
        }
        return api;
    }

    public Question getQuestion(long id) {
        // Locale.US keeps the %d digits ASCII whatever the device locale is; id 42 gives API +
        // "/question/v1/42".
        String content = doGet(String.format(Locale.US, API + "/question/v1/%d", id));
        return GsonHolder.getGson().fromJson(content, Question.class);
    }

    /**
     * Top-level answers of a question.
     */
    public List<Answer> getAnswers(long questionId, int page, int size, AtomicBoolean hasMore) {
        // page and size go out exactly as given; listContent gets the element class so each list
        // entry is parsed as an Answer, and it receives hasMore to report whether more pages
        // exist.
        String url = String.format(Locale.US,
                API + "/answer/v1/list?questionId=%d&page=%d&size=%d", questionId, page, size);
        return listContent(url, hasMore, Answer.class);
    }

    /**
     * Replies under one top-level answer.
     */
    public List<Answer> getChildAnswers(long answerId, int page, int size, AtomicBoolean hasMore) {
        String url = String.format(Locale.US,
                API + "/answer/v1/children?answerId=%d&page=%d&size=%d", answerId, page, size);
        // Same paging as getAnswers, keyed by the parent answer instead of the question.
        return listContent(url, hasMore, Answer.class);
    }

    public Answer answerQuestion(long questionId, long answerId, long parentAnswerId, String content,
                                 List<String> images) throws ApiException, HttpStatusException, JSONException {
        return answerQuestion(questionId, answerId, parentAnswerId, content, images, false);
    }

    /**
     * answerId is the answer thread replied to and parentAnswerId the answer replied to; each is
     * sent only when positive. Images go as one comma-joined string, the form Answer.images has.
     */
    public Answer answerQuestion(long questionId, long answerId, long parentAnswerId, String content,
                                 List<String> images, boolean quick) throws ApiException, HttpStatusException, JSONException {
        JSONObject p = new JSONObject();
        p.put("questionId", questionId);
        p.put("answer", content);
        // Zero or negative leaves the key out, so a top-level answer passes 0 for both; with
        // answerId 0 and parentAnswerId 0 the body carries only questionId, answer, isFast and any
        // images.
        if (answerId > 0) {
            p.put("answerId", answerId);
        }
        if (parentAnswerId > 0) {
            p.put("parentAnswerId", parentAnswerId);
        }
        if (images != null && images.size() > 0) {
            // ["a.jpg", "b.jpg"] becomes "a.jpg,b.jpg"; a null or empty list sends no images key
            // at all.
            p.put("images", TextUtils.join(",", images));
        }
        // The flag is sent as the number 1 or 0, not as a JSON boolean.
        p.put("isFast", quick ? 1 : 0);
        // The server's reply is parsed as the newly created Answer.
        String result = doPost(API + "/answer/v1", p.toString());
        return GsonHolder.getGson().fromJson(result, Answer.class);
    }

    /**
     * type is the attachment type of the publish screen; flowerCount the reward offered. The
     * link, activity, addressee and theme go along only when given.
     */
    public Question publishQuestion(int type, int flowerCount, String content, List<String> images,
                                    String linkUrl, String activityId, String toUserId, Theme theme,
                                    String linkTitle) throws ApiException, HttpStatusException, JSONException {
        JSONObject p = new JSONObject();
        p.put("type", type);
        p.put("flowerCount", flowerCount);
        p.put("question", content);
        if (images != null && images.size() > 0) {
            p.put("images", TextUtils.join(",", images));
        }
        // linkTitle goes out only alongside a non-empty linkUrl, so a title without a URL is
        // dropped; a null linkTitle makes JSONObject.put remove the key rather than send null.
        if (!TextUtils.isEmpty(linkUrl)) {
            p.put("linkUrl", linkUrl);
            p.put("linkTitle", linkTitle);
        }
        if (!TextUtils.isEmpty(activityId)) {
            p.put("activityId", activityId);
        }
        if (!TextUtils.isEmpty(toUserId)) {
            p.put("toUserId", toUserId);
        }
        // One Theme supplies two fields: its channelId and its own id, which is sent as
        // experienceId.
        if (theme != null) {
            p.put("channelId", theme.channelId);
            p.put("experienceId", theme.id);
        }
        // The reply is parsed as the created Question.
        String result = doPost(API + "/question/v1", p.toString());
        return GsonHolder.getGson().fromJson(result, Question.class);
    }

    /**
     * Accepts an answer and pays it flowerCount flowers from the asker.
     */
    public boolean acceptAnswer(long answerId, int flowerCount) throws ApiException, HttpStatusException, JSONException {
        JSONObject p = new JSONObject();
        p.put("answerId", answerId);
        p.put("flowerCount", flowerCount);
        // The reply body is discarded; true comes back whenever doPost returns without throwing,
        // so a failure shows up only as an exception.
        doPost(API + "/answer/v1/accept", p.toString(), 2);
        return true;
    }

    /**
     * Gives flowerCount flowers to an answer.
     */
    public boolean admireAnswer(long answerId, int flowerCount) throws ApiException, HttpStatusException, JSONException {
        JSONObject p = new JSONObject();
        p.put("answerId", answerId);
        p.put("flowerCount", flowerCount);
        // As with acceptAnswer, the result is always true and failures surface as exceptions.
        doPost(API + "/answer/v1/admire", p.toString());
        return true;
    }

    // Collecting goes through the common like endpoint (type 2 = follow/collect).
    public boolean collectionAnswer(long answerId) throws ApiException, HttpStatusException, JSONException {
        // The first argument 1 sets the collect state for this answer.
        return SystemApi.getInstance().likeORFollow(1, SystemApi.RESOURCE_TYPE_ANSWER, SystemApi.TYPE_FOLLOW, answerId);
    }

    public boolean unCollectionAnswer(long answerId) throws ApiException, HttpStatusException, JSONException {
        // The first argument 0 clears the collect state that collectionAnswer set.
        return SystemApi.getInstance().likeORFollow(0, SystemApi.RESOURCE_TYPE_ANSWER, SystemApi.TYPE_FOLLOW, answerId);
    }

    public boolean collectionQuestion(long questionId) throws ApiException, HttpStatusException, JSONException {
        // Same call as for answers, with the question resource type.
        return SystemApi.getInstance().likeORFollow(1, SystemApi.RESOURCE_TYPE_QUESTION, SystemApi.TYPE_FOLLOW, questionId);
    }

    public boolean unCollectionQuestion(long questionId) throws ApiException, HttpStatusException, JSONException {
        return SystemApi.getInstance().likeORFollow(0, SystemApi.RESOURCE_TYPE_QUESTION, SystemApi.TYPE_FOLLOW, questionId);
    }

    /**
     * hasMore may be null.
     */
    public List<ActivityInfo> getActivities(int page, int size, AtomicBoolean hasMore) {
        String url = String.format(Locale.US,
                API + "/activity/v1/list?page=%d&size=%d", page, size);
        return listContent(url, hasMore, ActivityInfo.class);
    }

    public ActivityInfo getActivityInfo(long id) {
        // The id goes in as a query parameter here, unlike getQuestion, which puts it in the path.
        String content = doGet(String.format(Locale.US, API + "/activity/v1/info?id=%d", id));
        return GsonHolder.getGson().fromJson(content, ActivityInfo.class);
    }

    /**
     * The questions, answers, moments and experience cards attached to a subject.
     */
    public List<MomentQuestion> getSubjectAttchList(long subjectId, int page, int size, AtomicBoolean hasMore) {
        String url = String.format(Locale.US,
                API + "/subject/v1/attachList?subjectId=%d&page=%d&size=%d", subjectId, page, size);
        return listContent(url, hasMore, MomentQuestion.class);
    }

    public Subject getSubject(long id) {
        String content = doGet(String.format(Locale.US, API + "/subject/v1/info?id=%d", id));
        return GsonHolder.getGson().fromJson(content, Subject.class);
    }

    public List<Subject> getSubjects(int page, int size, AtomicBoolean hasMore) {
        String url = String.format(Locale.US,
                API + "/subject/v1/list?page=%d&size=%d", page, size);
        return listContent(url, hasMore, Subject.class);
    }

    public List<Subject> getHotSubjects() {
        // Not paged: listData takes no page, size or hasMore, so the whole hot list comes back in
        // one call.
        return listData(API + "/subject/v1/hot", Subject.class);
    }

    /**
     * The command keyword matching key, or null when none does.
     */
    public KeyWord searchKeyWord(String key) {
        // Uri.encode escapes the key so spaces or "&" cannot break the query; "a b" is sent as
        // "a%20b". The parsed result is whatever Gson makes of the reply.
        String content = doGet(API + "/search/v1/keyword?searchWords=" + Uri.encode(key));
        return GsonHolder.getGson().fromJson(content, KeyWord.class);
    }

    /**
     * total receives the number of hits.
     */
    public List<FullSearchBean> search(String key, int page, int size, AtomicBoolean hasMore, StringBuilder total) {
        String url = String.format(Locale.US,
                API + "/search/v1/q-all?page=%d&size=%d&searchWords=%s", page, size, Uri.encode(key));
        // total is passed to the listContent overload that also fills the hit count, so the caller
        // reads it from the StringBuilder after the call returns.
        return listContent(url, hasMore, FullSearchBean.class, total);
    }

    public List<Question> getLabelQuestionList(String className2, String className3, String className4,
                                               int page, int size, AtomicBoolean hasMore) {
        // A null class name is replaced with "" before encoding, so it goes out as an empty
        // parameter; className2 "x" with the others null gives
        // className2=x&className3=&className4=.
        String url = String.format(Locale.US,
                API + "/question/v1/labelList?className2=%s&className3=%s&className4=%s&page=%d&size=%d",
                Uri.encode(className2 == null ? "" : className2), Uri.encode(className3 == null ? "" : className3),
                Uri.encode(className4 == null ? "" : className4), page, size);
        return listContent(url, hasMore, Question.class);
    }

    public List<VIP> getProlist(int page, int size, AtomicBoolean hasMore) {
        // Same shape as getViplist; only the path differs.
        String url = String.format(Locale.US,
                API + "/vip/v1/proList?page=%d&size=%d", page, size);
        return listContent(url, hasMore, VIP.class);
    }

    public List<VIP> getViplist(int page, int size, AtomicBoolean hasMore) {
        String url = String.format(Locale.US,
                API + "/vip/v1/list?page=%d&size=%d", page, size);
        return listContent(url, hasMore, VIP.class);
    }

    /**
     * Questions that have no answer yet.
     */
    public List<Question> getFirstAnswerList(int page, int size, AtomicBoolean hasMore) {
        // Paged like the other lists; the server decides which questions count as still
        // unanswered.
        String url = String.format(Locale.US,
                API + "/question/v1/firstAnswerList?page=%d&size=%d", page, size);
        return listContent(url, hasMore, Question.class);
    }

    /**
     * Questions with a flower reward whose answer is not accepted yet.
     */
    public List<Question> getRewardList(int page, int size, AtomicBoolean hasMore) {
        // Paged like the other lists; the server applies the reward and not-yet-accepted filter.
        String url = String.format(Locale.US,
                API + "/question/v1/rewardList?page=%d&size=%d", page, size);
        return listContent(url, hasMore, Question.class);
    }
}
