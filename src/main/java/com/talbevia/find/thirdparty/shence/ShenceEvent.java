/*
 * Builds analytics event payloads as JSON objects and passes each one, with an event name, to
 * DQEvent.event. Show, click and detail methods for experiences, moments, questions, recommend
 * feeds and topic feeds share the get...Data builders. Those builders fill common keys such as
 * xy_id, author, top_tab_name from LogHelper and page_name from PageVisitTracker, and the callers
 * then pick the event name or add keys. Exposure methods first call
 * PageVisitTracker.checkAndMarkVisited and skip content it reports as already visited. Detail
 * methods read refer_page and entrance_module from the launching Intent, and JSON errors are
 * logged under the business-framework tag rather than thrown.
 */
package com.talbevia.find.thirdparty.shence;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talbevia.find.thirdparty.umeng.DQEvent;
import com.talbevia.framework.domain.Experience;
import com.talbevia.framework.domain.ILoggerContent;
import com.talbevia.framework.domain.Moment;
import com.talbevia.framework.domain.NestUser;
import com.talbevia.framework.domain.ProfileUser;
import com.talbevia.framework.domain.Question;
import com.talbevia.framework.domain.RecommendFeed;
import com.talbevia.framework.domain.Theme;
import com.talbevia.framework.domain.TopicFeed;
import com.talbevia.framework.domain.VIP;

import app.tabs.PageVisitTracker;
import app.util2.StringUtil;
import app.log.Logger;

import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 神策埋点事件
 */

public class ShenceEvent {

    /**
     * Sends CardClick with card_type and card_name always present. card_position is added only for
     * a position of 0 or more, so callers pass a negative value such as -1 to leave it out. Any
     * JSONException is logged and the event is dropped.
     */
    public static void eventCardClick(Context context, String actionName, String elementName, int position){
        try {
            JSONObject params = new JSONObject();
            params.put("card_type", actionName);
            params.put("card_name", elementName);
            if(position >= 0) params.put("card_position", position);
            params.put("page_name", PageVisitTracker.getPageKey(context));
            DQEvent.event("CardClick", params);
        }catch (JSONException e){
            Logger.error("business-framework", e);
        }
    }

    /**
     * Unlike eventCardClick, card_name is omitted when elementName is null or empty. The catch
     * takes any Exception, so a runtime failure inside PageVisitTracker or DQEvent is also logged
     * rather than thrown.
     */
    public static void eventCardShow(Context context, String actionName, String elementName, int position){
        try {
            JSONObject params = new JSONObject();
            params.put("card_type", actionName);
            if(!TextUtils.isEmpty(elementName)) params.put("card_name", elementName);
            if(position >=0) params.put("card_position", position);
            params.put("page_name", PageVisitTracker.getPageKey(context));
            DQEvent.event("CardShown", params);
        }catch (Exception e){
            Logger.error("business-framework", e);
        }
    }

    /**
     * 曝光埋点
     */
    public static void eventElementShow(Context context, String actionName, String elementName, int position){
        // Exposure event with no deduplication: every call sends ElementShown, named by
        // element_title rather than a content id. Position follows the card methods' rule, so
        // negative values are left out.
        try {
            JSONObject params = new JSONObject();
            params.put("custom_element_type", actionName);
            params.put("element_title", elementName);
            if(position >= 0) params.put("custom_element_position", position);
            params.put("page_name", PageVisitTracker.getPageKey(context));
            DQEvent.event("ElementShown", params);
        }catch (JSONException e){
            Logger.error("business-framework", e);
        }
    }

    /**
     * 内容曝光埋点，同一内容只上报一次
     */
    public static void eventElementShow(Context context, String actionName, String contentId, String contentTitle, int position){
        try {
            // Deduplication runs before anything is built. checkAndMarkVisited both tests and
            // records contentId, so only the first call for a given id reaches DQEvent and later
            // calls return here. The raw id is used with no type prefix, unlike the moment,
            // question and exp keys built elsewhere.
            boolean hasVisited = PageVisitTracker.checkAndMarkVisited(context, contentId);
            if(hasVisited) return;
            JSONObject params = new JSONObject();
            params.put("custom_element_type", actionName);
            params.put("xy_id", contentId);
            params.put("content_title", contentTitle);
            if(position >= 0) params.put("custom_element_position", position);
            params.put("page_name", PageVisitTracker.getPageKey(context));
            DQEvent.event("ElementShown", params);
        }catch (JSONException e){
            Logger.error("business-framework", e);
        }
    }

    /**
     * 点击
     */
    public static void eventElementClick(Context context, String actionName, String elementName, int position){
        // Passes null for isFirstClick, which the five-argument overload treats as leaving
        // if_firstclick out.
        eventElementClick(context, actionName, elementName, position, null);
    }

    public static void eventElementClick(Context context, String actionName, String elementName, int position, Boolean isFirstClick){
        try {
            JSONObject params = new JSONObject();
            params.put("custom_element_type", actionName);
            params.put("element_title", elementName);
            // The boxed Boolean gives three states: null omits the key, while true or false is
            // sent as is.
            if(isFirstClick != null) params.put("if_firstclick", isFirstClick);
            if(position >= 0) params.put("custom_element_position", position);
            params.put("page_name", PageVisitTracker.getPageKey(context));
            DQEvent.event("ElementClick", params);
        }catch (JSONException e){
            Logger.error("business-framework", e);
        }
    }

    /**
     * Content variant of ElementClick. xy_id and content_title are each dropped when null or
     * empty, so a click with no id still sends the type, the position and the page.
     */
    public static void eventElementClick(Context context, String actionName, String contentId, String contentTitle, int position){
        try {
            JSONObject params = new JSONObject();
            params.put("custom_element_type", actionName);
            if(!TextUtils.isEmpty(contentId)) params.put("xy_id", contentId);
            if(!TextUtils.isEmpty(contentTitle)) params.put("content_title", contentTitle);
            if(position >= 0) params.put("custom_element_position", position);
            params.put("page_name", PageVisitTracker.getPageKey(context));
            DQEvent.event("ElementClick", params);
        }catch (JSONException e){
            Logger.error("business-framework", e);
        }
    }

    /**
     * Toggle-style click: if_attend and if_firstclick are always sent, and this overload has no
     * position key.
     */
    public static void eventElementClick(Context context, String actionName, String elementName, boolean isAttend, boolean isFirstClick){
        try {
            JSONObject params = new JSONObject();
            params.put("custom_element_type", actionName);
            params.put("element_title", elementName);
            params.put("if_attend", isAttend);
            params.put("if_firstclick", isFirstClick);
            params.put("page_name", PageVisitTracker.getPageKey(context));
            DQEvent.event("ElementClick", params);
        }catch (JSONException e){
            Logger.error("business-framework", e);
        }
    }

    /**
     * Numeric-id variant: xy_id is always written from the long, so an id of 0 is sent as 0 rather
     * than omitted, unlike the String overload, which skips empty ids.
     */
    public static void eventElementClick(Context context, String actionName, String elementName, long contentId, int position){
        try {
            JSONObject params = new JSONObject();
            params.put("custom_element_type", actionName);
            params.put("element_title", elementName);
            params.put("xy_id", contentId);
            if(position >= 0) params.put("custom_element_position", position);
            params.put("page_name", PageVisitTracker.getPageKey(context));
            DQEvent.event("ElementClick", params);
        }catch (JSONException e){
            Logger.error("business-framework", e);
        }
    }

    /**
     * 点击Feed
     * @param context
     * @param feed
     */
    public static void recommendFeedClick(Context context, RecommendFeed feed){
        // Maps feed.type to an event name: 1 is a question, 6 a post and 10 an experience. Any
        // other type leaves eventName null and the method returns without sending; for example,
        // type 10 sends ExepClick with the getRecommendFeedData payload. feed must be non-null
        // because its type is read outside any try.
        String eventName = null;
        if(feed.type == 1){
            eventName = "QAClick";
        }else if(feed.type == 6){
            eventName = "PostClick";
        }else if(feed.type == 10){
            eventName = "ExepClick";
        }

        if(TextUtils.isEmpty(eventName)) return;
        JSONObject data = getRecommendFeedData(context, feed);
        // getRecommendFeedData returns null after logging a JSONException, and in that case
        // nothing is sent.
        if(data != null) {
            DQEvent.event(eventName, data);
        }
    }
    /**
     * 曝光Feed
     * @param context
     * @param feed
     */
    public static void recommendFeedShow(Context context, RecommendFeed feed){
        // eventName and uniqueId are set together, so testing uniqueId alone is enough to filter
        // out unsupported types. The key joins a type prefix and productId: type 6 with productId
        // 42 gives "moment42". This is the same format momentShow and topicFeedShow build, so a
        // post recorded through any of these paths shares one visited key.
        String eventName = null;
        String uniqueId = null;
        if(feed.type == 1){
            eventName = "QAShown";
            uniqueId = "question" + feed.productId;
        }else if(feed.type == 6){
            eventName = "PostShown";
            uniqueId = "moment" + feed.productId;
        }else if(feed.type == 10){
            eventName = "ExepShown";
            uniqueId = "exp" + feed.productId;
        }

        if(TextUtils.isEmpty(uniqueId)) return;
        boolean hasVisited = PageVisitTracker.checkAndMarkVisited(context, uniqueId);
        if(hasVisited)return;
        JSONObject data = getRecommendFeedData(context, feed);
        if(data != null) {
            DQEvent.event(eventName, data);
        }
    }

    /**
     * 进入动态详情页
     */
    public static void momentDetail(Activity activity, Moment moment) {
        // Detail pages reuse the moment payload and add the content type with is_event false. If
        // getMomentData returned null, the first put throws NullPointerException. The broad catch
        // logs it, so the event is simply not sent.
        try {
            JSONObject params = getMomentData(activity, moment);
            params.put("content_type", "动态");
            params.put("is_event", false);
            // refer_page and entrance_module come from the launching Intent's extras. A missing
            // extra yields null, and JSONObject.put with a null value removes the key instead of
            // storing null.
            Intent intent = activity.getIntent();
            String refer_page = intent.getStringExtra("refer_page");
            String entrance_module = intent.getStringExtra("entrance_module");
            params.put("refer_page", refer_page);
            params.put("entrance_module", entrance_module);
            DQEvent.event("DetailPageView", params);
        }catch (Exception e){
            Logger.error("business-framework", e);
        }
    }

    /**
     * 话题动态曝光
     */
    public static void topicFeedShow(Context context, TopicFeed topicFeed){
        // Uses the same "moment" prefix as momentShow, so a topic feed item and a moment with the
        // same id share one visited key. There is no profile-page check here, unlike momentShow.
        boolean hasVisited = PageVisitTracker.checkAndMarkVisited(context, "moment" + topicFeed.getId());
        if(hasVisited) return;
        JSONObject data = getTopicFeedData(context, topicFeed);
        if(data != null) {
            DQEvent.event("PostShown", data);
        }
    }

    /**
     * 点击
     */
    public static void topicFeedClick(Context context, TopicFeed topicFeed){
        // Clicks are not deduplicated; every call sends PostClick.
        JSONObject data = getTopicFeedData(context, topicFeed);
        if(data != null) {
            DQEvent.event("PostClick", data);
        }
    }

    /**
     * 话题feed详情
     * @param activity
     * @param topicFeed
     */
    public static void topicFeedDetail(Activity activity, TopicFeed topicFeed) {
        try {
            // Builds the same detail keys as momentDetail but from the topic feed payload, and
            // sets is_event to true.
            JSONObject params = getTopicFeedData(activity, topicFeed);

            params.put("content_type", "动态");
            params.put("is_event", true);
            Intent intent = activity.getIntent();
            String refer_page = intent.getStringExtra("refer_page");
            String entrance_module = intent.getStringExtra("entrance_module");
            params.put("refer_page", refer_page);
            params.put("entrance_module", entrance_module);
            DQEvent.event("DetailPageView", params);
        }catch (Exception e){
            Logger.error("business-framework", e);
        }
    }

    /**
     * 动态曝光
     */
    public static void momentShow(Context context, Moment moment){
        // Exposures are skipped on pages that LogHelper.isProfilePage accepts. The check runs
        // before the visited key is touched, so this call leaves the key unmarked.
        if(LogHelper.isProfilePage(context)) return;
        boolean hasVisited = PageVisitTracker.checkAndMarkVisited(context, "moment" + moment.getId());
        if(hasVisited) return;
        JSONObject data = getMomentData(context, moment);
        if(data != null) {
            DQEvent.event("PostShown", data);
        }
    }

    /**
     * 动态点击
     */
    public static void momentClick(Context context, Moment moment, String elementName){
        // elementName is passed as getMomentData's pageName, so a non-empty value replaces the
        // page_name that PageVisitTracker would otherwise supply.
        JSONObject data = getMomentData(context, moment, elementName);
        if(data != null) {
            DQEvent.event("PostClick", data);
        }
    }

    public static void momentClick(Context context, Moment moment){
        // A null pageName makes getMomentData fall back to PageVisitTracker.getPageKey.
        JSONObject data = getMomentData(context, moment);
        if(data != null) {
            DQEvent.event("PostClick", data);
        }
    }

    /**
     * 问答详情
     * @param activity
     * @param qustion
     */
    public static void questionDetail(Activity activity, Question qustion) {
        try {
            // Question detail view, following the momentDetail pattern with the question payload,
            // its content type label and is_event false. A null payload ends in the logged
            // exception.
            JSONObject params = getQuestionData(activity, qustion);
            params.put("content_type", "问答");
            params.put("is_event", false);
            Intent intent = activity.getIntent();
            String refer_page = intent.getStringExtra("refer_page");
            String entrance_module = intent.getStringExtra("entrance_module");
            params.put("refer_page", refer_page);
            params.put("entrance_module", entrance_module);
            DQEvent.event("DetailPageView", params);
        }catch (Exception e){
            Logger.error("business-framework", e);
        }
    }

    /**
     * 提问曝光
     * @param qustion
     */
    public static void questionShow(Context context, Question qustion){
        // Same profile-page skip and visited check as momentShow, but with a "question" prefix: id
        // 7 becomes "question7", the key recommendFeedShow builds for a type 1 feed.
        if(LogHelper.isProfilePage(context)) return;
        boolean hasVisited = PageVisitTracker.checkAndMarkVisited(context, "question" + qustion.getId());
        if(hasVisited) return;
        JSONObject data = getQuestionData(context, qustion);
        if(data != null) {
            DQEvent.event("QAShown", data);
        }
    }

    /**
     * 提问点击
     * @param context
     * @param qustion
     */
    public static void questionClick(Context context, Question qustion){
        // No deduplication; each call sends QAClick unless the payload is null.
        JSONObject data = getQuestionData(context, qustion);
        if(data != null) {
            DQEvent.event("QAClick", data);
        }
    }

    public static void expDetail(Activity activity, Experience experience) {
        // Experience detail view, following the momentDetail pattern with the experience payload
        // and is_event false.
        try {
            JSONObject params =  getExpData(activity, experience);
            params.put("content_type", "经验");
            params.put("is_event", false);
            Intent intent = activity.getIntent();
            String refer_page = intent.getStringExtra("refer_page");
            String entrance_module = intent.getStringExtra("entrance_module");
            params.put("refer_page", refer_page);
            params.put("entrance_module", entrance_module);
            DQEvent.event("DetailPageView", params);
        }catch (Exception e){
            Logger.error("business-framework", e);
        }
    }


    /**
     * 经验曝光
     * @param context
     * @param experience
     */
    public static void expShow(Context context, Experience experience){
        if(LogHelper.isProfilePage(context)) return;
        // The "exp" prefix plus the id matches the key recommendFeedShow builds for type 10.
        boolean hasVisited = PageVisitTracker.checkAndMarkVisited(context, "exp" + experience.getId());
        if(hasVisited) return;
        JSONObject data = getExpData(context, experience);
        if(data != null) {
            DQEvent.event("ExepShown", data);
        }
    }

    /**
     * 经验点击
     * @param context
     * @param experience
     */
    public static void expClick(Context context, Experience experience){
        // Every call sends ExepClick, unless getExpData returns null.
        JSONObject data = getExpData(context, experience );
        if(data != null) {
            DQEvent.event("ExepClick", data);
        }
    }

    /**
     * 埋点神策标签代理
     * @param name
     */
    public static void log(String name){
        // Sends an event with no properties, using name directly as the event name.
        DQEvent.event(name);
    }

    /**
     * 页面浏览埋点
     * @param activity
     * @param category 页面分类
     * @param subCategory 子分类
     */
    public static void logPageView(Activity activity, String category, String subCategory){
        JSONObject params = new JSONObject();
        try {
            Intent intent = activity.getIntent();
            // Referral keys are read only when the Activity has an Intent. Without one the event
            // still goes out with page_name and the category keys, and top_tab_name is also set
            // only inside this branch.
            if(intent != null){
                String refer_page = intent.getStringExtra("refer_page");
                String entrance_module = intent.getStringExtra("entrance_module");
                int entrance_module_position = intent.getIntExtra("entrance_module_position", -1);
                String refer_top_tab = intent.getStringExtra("refer_top_tab");

                // Unlike the other referral values, refer_page has no emptiness check: a null
                // value removes the key, but an empty string is sent.
                params.put("refer_page", refer_page);
                if(!TextUtils.isEmpty(entrance_module)) params.put("entrance_module", entrance_module);
                // Zero and positive positions are sent. The default of -1 is omitted, and 0 is kept
                // as in the other methods.
                if(entrance_module_position >= 0) params.put("entrance_module_position", entrance_module_position);
                if(!TextUtils.isEmpty(refer_top_tab)) params.put("refer_top_tab", refer_top_tab);
                String top_tab_name = LogHelper.getTabName(activity);
                if(!TextUtils.isEmpty(top_tab_name)) params.put("top_tab_name", top_tab_name);
            }
            params.put("page_name", PageVisitTracker.getPageKey(activity));
            if(!TextUtils.isEmpty(category)) params.put("category", category);
            if(!TextUtils.isEmpty(subCategory)) params.put("sub_category", subCategory);

            DQEvent.event("PageView", params);
        }catch (Exception e){
            Logger.error("business-framework", e);
        }
    }

    /**
     * Experience payload. Author keys appear only when the experience has a user, refinement_level
     * only when getIsBest is 0 or more, and is_video is true when getVideoUrl is non-empty. A
     * JSONException is logged and null returned, which each caller either checks or catches.
     */
    public static JSONObject getExpData(Context context, Experience experience){
        try {
            JSONObject params = new JSONObject();
            params.put("xy_id", experience.getId());
            params.put("content_title", experience.getContentF());
            params.put("top_tab_name", LogHelper.getTabName(context));
            NestUser user = experience.getUser();
            if(user != null) {
                params.put("author", user.getId());
                params.put("author_type", user.getUserType());
            }
            if(experience.getIsBest() >= 0) params.put("refinement_level", experience.getIsBest());
            params.put("sub_category", experience.getExperienceName());
            params.put("page_name", PageVisitTracker.getPageKey(context));
            params.put("publish_time", experience.getCreated());
            params.put("is_video", !TextUtils.isEmpty(experience.getVideoUrl()) );

            return params;
        }catch (JSONException e){
            Logger.error("business-framework", e);
            return null;
        }
    }

    public static JSONObject getMomentData(Context context, Moment moment){
        return getMomentData(context, moment, null);
    }

    /**
     * 获取动态属性数据，pageName 为空时使用当前页面名
     */
    public static JSONObject getMomentData(Context context, Moment moment, String pageName){
        // Same keys and conditions as getExpData, with the title taken from getContent.
        try {
            JSONObject params = new JSONObject();
            params.put("xy_id", moment.getId());
            params.put("content_title", moment.getContent());
            params.put("top_tab_name", LogHelper.getTabName(context));
            NestUser user = moment.getUser();
            if(user != null) {
                params.put("author", user.getId());
                params.put("author_type", user.getUserType());
            }
            if(moment.getIsBest() >= 0) params.put("refinement_level", moment.getIsBest());
            params.put("sub_category", moment.getExperienceName());
            // pageName takes priority: passing "comment" gives page_name "comment", while null or
            // an empty string gives the tracker's page key.
            if(!TextUtils.isEmpty(pageName)) {
                params.put("page_name", pageName);
            } else {
                params.put("page_name", PageVisitTracker.getPageKey(context));
            }
            params.put("publish_time", moment.getCreated());
            params.put("is_video", !TextUtils.isEmpty(moment.getVideoUrl()) );

            return params;
        }catch (JSONException e){
            Logger.error("business-framework", e);
            return null;
        }
    }

    /**
     * The question payload differs from the other builders. It sends author without author_type,
     * has no is_video key, and adds QA_type and award_amount, the latter from getFlowerCount.
     */
    public static JSONObject getQuestionData(Context context, Question question) {
        try {
            JSONObject params = new JSONObject();
            params.put("xy_id", question.getId());
            params.put("content_title", question.getQuestion());
            params.put("top_tab_name", LogHelper.getTabName(context));
            NestUser user = question.getUser();
            if (user != null) {
                params.put("author", user.getId());
            }
            if (question.getIsBest() >= 0) params.put("refinement_level", question.getIsBest());
            // Type 3 selects the first label, and every other type, including unknown ones,
            // selects the second.
            params.put("QA_type", question.getType() == 3 ? "问pro" : "问大家");
            params.put("sub_category", question.getExperienceName());
            params.put("page_name", PageVisitTracker.getPageKey(context));
            params.put("publish_time", question.getCreateDate());
            params.put("award_amount", question.getFlowerCount());

            return params;
        } catch (JSONException e) {
            Logger.error("business-framework", e);
            return null;
        }
    }

    /**
     * Recommend feeds are read from public fields rather than getters, and no sub_category is
     * written, unlike the moment and experience builders.
     */
    public static JSONObject getRecommendFeedData(Context context, RecommendFeed feed){
        try {
            JSONObject params = new JSONObject();

            params.put("xy_id", feed.productId);
            params.put("content_title", feed.title);
            params.put("top_tab_name", LogHelper.getTabName(context));

            NestUser user = feed.userInfo;
            if(user != null) {
                params.put("author", user.getId());
                params.put("author_type", feed.userInfo.getUserType());
            }

            int isBest = feed.isBest;
            if(isBest>= 0) params.put("refinement_level", isBest);

            params.put("page_name", PageVisitTracker.getPageKey(context));
            params.put("publish_time", feed.createDate);
            params.put("is_video", !TextUtils.isEmpty(feed.videoUrl) );

            return params;
        }catch (JSONException e){
            Logger.error("business-framework", e);
            return null;
        }
    }

    /**
     * 获取话题动态feed属性数据
     * @param context
     * @param topicFeed
     * @return
     */
    public static JSONObject getTopicFeedData(Context context, TopicFeed topicFeed){
        // Topic feeds expose the author id and type directly, so author and author_type are
        // written without a user null check. No refinement_level is added.
        try {
            JSONObject params = new JSONObject();

            params.put("xy_id", topicFeed.getId());
            params.put("content_title", topicFeed.getTitle());
            params.put("top_tab_name", LogHelper.getTabName(context));

            params.put("author", topicFeed.getUserId());
            params.put("author_type", topicFeed.getUserType());

            params.put("sub_category", topicFeed.getExperienceName());
            params.put("page_name", PageVisitTracker.getPageKey(context));
            params.put("publish_time", topicFeed.getCreateTime());
            params.put("is_video", !TextUtils.isEmpty(topicFeed.getVideoUrl()) );

            return params;
        }catch (JSONException e){
            Logger.error("business-framework", e);
            return null;
        }
    }

    /**
     * 点击搜索
     * @param keyword
     * @param isKeyword
     * @param isRecommend
     */
    public static void logSearch(String keyword, boolean isKeyword, boolean isRecommend){
        // Search submission: records the keyword and whether it came from history or from a
        // recommendation. No page or tab keys are added.
        try {
            JSONObject params = new JSONObject();
            params.put("keyword", keyword);
            params.put("is_history_word_used", isKeyword);
            params.put("is_recommend_word_used", isRecommend);
            DQEvent.event("Search", params);
        }catch (JSONException e){
            Logger.error("business-framework", e);
        }
    }

    /**
     * result_quantity is stored as the given string, not as a number.
     */
    public static void logSearchResult(String keyword, String count, boolean isKeyword){
        try {
            JSONObject params = new JSONObject();
            params.put("keyword", keyword);
            params.put("result_quantity", count);
            params.put("is_key_message", isKeyword);
            DQEvent.event("SearchResult", params);
        }catch (JSONException e){
            Logger.error("business-framework", e);
        }
    }

    /**
     * click_rank is the index exactly as the caller passes it, with no offset applied. This is the
     * only search event that adds top_tab_name, which is why it takes a context.
     */
    public static void logSearchResultClick(Context context, String keyword, String count, int index){
        try {
            JSONObject params = new JSONObject();
            params.put("keyword", keyword);
            params.put("result_quantity", count);
            params.put("click_rank", index);
            params.put("top_tab_name", LogHelper.getTabName(context));
            DQEvent.event("ClickSearchResult", params);
        }catch (JSONException e){
            Logger.error("business-framework", e);
        }
    }

    /**
     * 消息点击埋点
     */
    public static void logMessageClick(int type){
        // message_type carries the caller's int unchanged.
        try {
            JSONObject params = new JSONObject();
            params.put("message_type", type);
            DQEvent.event("MessageClick", params);
        }catch (JSONException e){
            Logger.error("business-framework", e);
        }
    }

    /**
     * 通知栏消息点击埋点
     */
    public static void logNotificationClick(String type){
        // notification_name holds the type string. A null type removes the key, so the event goes
        // out with no properties.
        try {
            JSONObject params = new JSONObject();
            params.put("notification_name", type);
            DQEvent.event("NotificationClick", params);
        }catch (JSONException e){
            Logger.error("business-framework", e);
        }
    }

    /**
     * 视频播放完成时上报
     * @param context
     * @param conent
     * @param playTime
     * @param totalTime
     * @param isPraise
     * @param playType
     */
    public static void eventVideoPlay(Context context, ILoggerContent conent, long playTime, long totalTime, boolean isPraise, String playType){
        // Reports only completed plays: conent must be non-null, totalTime positive, and playTime
        // at least totalTime. With totalTime 30000, a playTime of 29999 returns here, while 30000
        // or more is sent. The guard sits outside the try, so nothing is built for partial plays.
        if(conent == null || totalTime <= 0 || playTime < totalTime) return;
        try{
            JSONObject params = new JSONObject();
            params.put("xy_id", conent.getId());
            params.put("content_title", conent.getTitle());
            params.put("top_tab_name", LogHelper.getTabName(context));
            params.put("length_of_time", playTime);
            params.put("author", conent.getUserId());
            params.put("author_type", conent.getUserType());
            params.put("sub_category", conent.getThemeName());
            if(conent.getIsBest() >= 0) params.put("refinement_level", conent.getIsBest());
            params.put("publish_time", conent.getCreateDate());
            params.put("video_duration", totalTime);
            // is_counted is filled from isPraise, and length_of_time and video_duration carry
            // playTime and totalTime respectively.
            params.put("is_counted", isPraise);
            params.put("play_type", playType);
            params.put("page_name", PageVisitTracker.getPageKey(context));
            DQEvent.event("VideoBroadcast", params);
        }catch (JSONException e){
            Logger.error("business-framework", e);
        }
    }

    /**
     * 按当前页面选择播放类型
     * @param context
     * @param conent
     * @param playTime
     * @param totalTime
     * @param isPraise
     */
    public static void eventVideoPlay(Context context, ILoggerContent conent, long playTime, long totalTime, boolean isPraise){
        // The label tells plays on a profile page from plays in a feed.
        String pageName = LogHelper.isProfilePage(context)?"详情页视频播放":"feed流内视频播放";
        eventVideoPlay(context, conent, playTime, totalTime, isPraise, pageName);
    }

    /**
     * 刷新时统计看过的视频
     * @param videos
     */
    public static void eventVideoPlayRefresh(Set<Long> videos){
        // A null or empty set sends nothing. Otherwise the count and the ids go out: a set holding
        // 3 and 7 gives play_video_num 2, with the ids joined by StringUtil.joinCollection using a
        // comma.
        if(videos == null || videos.size() <= 0) return;
        try {
            JSONObject params = new JSONObject();
            params.put("play_video_num", videos.size());
            params.put("paly_video_ids", StringUtil.joinCollection(videos, ","));
            DQEvent.event("videoPlayRefresh", params);
        } catch (JSONException e) {
            Logger.error("business-framework", e);
        }
    }

    /**
     * 返回时统计看过的视频
     * @param videos
     */
    public static void eventVideoPlayReturn(Set<Long> videos, long validVideoId){
        // Same empty-set rule as eventVideoPlayRefresh. validVideoId is sent as return_video_id
        // without being checked against the set.
        if(videos == null || videos.size() <= 0) return;
        try {
            JSONObject params = new JSONObject();
            params.put("return_video_id", validVideoId);
            params.put("play_video_num", videos.size());
            params.put("paly_video_ids", StringUtil.joinCollection(videos, ","));
            DQEvent.event("VideoPlayReturn", params);
        } catch (JSONException e) {
            Logger.error("business-framework", e);
        }
    }

    public static void eventFollowClick(Context context, VIP vip){
        try {
            JSONObject params = new JSONObject();
            // is_follow is true when getIsWatched returns 0, and if_popup is always false in this
            // overload.
            params.put("is_follow", vip.getIsWatched() == 0);
            params.put("page_name", PageVisitTracker.getPageKey(context));
            params.put("follow_type", "用户");
            params.put("top_tab_name", LogHelper.getTabName(context));
            params.put("author", vip.getId());
            params.put("if_popup", false);
            params.put("author_type", vip.getUserType());
            DQEvent.event("Follow", params);
        }catch (JSONException e){
            Logger.error("business-framework", e);
        }
    }

    public static void eventFollowClick(Context context, NestUser user, Moment moment){
        try {
            JSONObject params = new JSONObject();
            // Same rule, using NestUser.getWatched. The moment keys are added only when moment is
            // non-null.
            params.put("is_follow", user.getWatched() == 0);
            params.put("page_name", PageVisitTracker.getPageKey(context));
            params.put("follow_type", "用户");
            params.put("top_tab_name", LogHelper.getTabName(context));
            params.put("author", user.getId());
            params.put("author_type", user.getUserType());
            if(moment != null){
                params.put("xy_id", moment.getId());
                params.put("sub_category", moment.getExperienceName());
                params.put("refinement_level", moment.getIsBest());
            }
            DQEvent.event("Follow", params);
        }catch (JSONException e){
            Logger.error("business-framework", e);
        }
    }

    /**
     * Sends an ElementClick with a fixed element_title and the chosen sub categories as a JSON
     * array in list order, so an empty list sends an empty array. subCategories must be non-null,
     * because a null list throws in the loop and only JSONException is caught.
     */
    public static void eventChoosesub(Context context, List<String> subCategories) {
        try {
            JSONObject params = new JSONObject();
            params.put("element_title", "关闭");

            JSONArray array = new JSONArray();
            for(String s : subCategories){
                array.put(s);
            }
            params.put("sub_categorys", array);
            DQEvent.event("ElementClick", params);
        }catch (JSONException e){
            Logger.error("business-framework", e);
        }
    }

    public static void eventFollowClick(Context context, ProfileUser user, boolean isPopup){
        try {
            JSONObject params = new JSONObject();
            // is_follow is true when getIsLike returns 0, and the caller decides if_popup.
            params.put("is_follow", user.getIsLike() == 0);
            params.put("page_name", PageVisitTracker.getPageKey(context));
            params.put("follow_type", "用户");
            params.put("top_tab_name", LogHelper.getTabName(context));
            params.put("author", user.getId());
            params.put("author_type", user.getUserType());
            params.put("if_popup", isPopup);
            DQEvent.event("Follow", params);
        }catch (JSONException e){
            Logger.error("business-framework", e);
        }
    }

    public static void eventFollowClick(Context context, Theme theme, boolean isPopup){
        try {
            JSONObject params = new JSONObject();
            // Theme follows read the public isFocus field. The theme id goes into xy_id rather
            // than author, follow_type marks a theme, and the broad catch also logs runtime
            // failures.
            params.put("is_follow", theme.isFocus == 0);
            params.put("page_name", PageVisitTracker.getPageKey(context));
            params.put("follow_type", "主题");
            params.put("top_tab_name", LogHelper.getTabName(context));
            params.put("xy_id", theme.getId());
            params.put("if_popup", isPopup);
            DQEvent.event("Follow", params);
        }catch (Exception e){
            Logger.error("business-framework", e);
        }
    }

}
