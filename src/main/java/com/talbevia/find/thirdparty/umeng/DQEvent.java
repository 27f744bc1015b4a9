/*
 * Builds analytics property sets for user actions and sends them as named events. Most helpers
 * fill a JSONObject and pass it to event(String, JSONObject), which logs it and calls the SDK's
 * track method. The accept, answer, quick-answer and report helpers fill a HashMap instead and
 * pass it to the Map overload. The JSON helpers wrap their work in try/catch and log any
 * exception, so a failing put does not reach the caller.
 */
package com.talbevia.find.thirdparty.umeng;

import android.content.Context;
import android.text.TextUtils;

import app.login.UserSession;
import app.tabs.PageVisitTracker;

import com.talbevia.framework.domain.Answer;
import com.talbevia.framework.domain.ILoggerContent;
import com.talbevia.framework.domain.NestUser;
import com.talbevia.framework.domain.Question;
import com.talbevia.framework.domain.Theme;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import app.log.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class DQEvent {

    public static void event(String eventId) {
        // The cast picks the JSONObject overload, since a bare null would match both the
        // JSONObject and Map versions.
        event(eventId, (JSONObject) null);
    }

    public static void event(String eventId, JSONObject jb) {
        // Logs the event name and properties before sending, so every JSON-based event can be
        // traced in debug output.
        Logger.debug("testLog", "%s -> %s", eventId, jb);
        SensorsDataAPI.sharedInstance().track(eventId,jb);

    }

    public static void event(String eventId, Map<String, Object> map) {
    }

    /**
     * 点击收藏
     *
     * @param context
     * @param contentType 内容类型
     */
    public static void eventCollection(Context context, long xyId, String subCategory, int refinementLevel,
                                       String contentType,
                                       NestUser author) {
        try {
            JSONObject jb = new JSONObject();
            jb.put("content_type", contentType);
            jb.put("xy_id", xyId);
            // The author key appears only when an author is passed.
            if (author != null) {
                jb.put("author", author.getId());
            }
            // Passing null for a value through org.json's put removes the key instead of storing
            // null, so a null subCategory leaves sub_category out.
            jb.put("sub_category", subCategory);
            // A negative refinementLevel keeps refinement_level out of the event; 0 and above are
            // sent as given.
            if (refinementLevel >= 0) {
                jb.put("refinement_level", refinementLevel);
            }
            // The page name is looked up from the context, not passed in by the caller.
            jb.put("page_name", PageVisitTracker.getPageKey(context));
            event("Favorite", jb);
        } catch (Exception e) {
            Logger.error("business-framework", e);
        }
    }

    /**
     * 点击点赞
     *
     * @param context
     * @param contentType 内容类型
     * @param isLogEvent  是否活动
     */
    public static void eventThumbUp(Context context, long xyId, String subCategory, int refinementLevel,
                                    boolean isLogEvent, String contentType,
                                    NestUser author) {
        // Builds the same property set as eventCollection, plus is_event, and sends it as Support.
        try {
            JSONObject jb = new JSONObject();
            jb.put("content_type", contentType);
            jb.put("xy_id", xyId);
            if (author != null) {
                jb.put("author", author.getId());
            }
            jb.put("sub_category", subCategory);
            if (refinementLevel >= 0) {
                jb.put("refinement_level", refinementLevel);
            }
            jb.put("page_name", PageVisitTracker.getPageKey(context));
            jb.put("is_event", isLogEvent);
            event("Support", jb);
        } catch (Exception e) {
            Logger.error("business-framework", e);
        }
    }

    /**
     * 点击评论
     *
     * @param context
     * @param isLogEvent  是否活动
     * @param contentType 内容类型
     */
    public static void eventComment(Context context, long xyId, String subCategory, int refinementLevel,
                                    boolean isLogEvent, String contentType, NestUser author) {
        // Builds the same properties as eventThumbUp but sends them as Comment.
        try {
            JSONObject jb = new JSONObject();
            jb.put("content_type", contentType);
            jb.put("xy_id", xyId);
            if (author != null) {
                jb.put("author", author.getId());
            }
            jb.put("sub_category", subCategory);
            if (refinementLevel >= 0) {
                jb.put("refinement_level", refinementLevel);
            }
            jb.put("page_name", PageVisitTracker.getPageKey(context));
            jb.put("is_event", isLogEvent);
            event("Comment", jb);
        } catch (Exception e) {
            Logger.error("business-framework", e);
        }
    }

    /**
     * 点击分享
     *
     * @param context
     * @param shotType 分享的方式
     */
    public static void eventShareClick(Context context, ILoggerContent content, String shotType) {
        // A null content returns before anything is built, so no Share event goes out.
        if (content == null) {
            return;
        }
        try {
            JSONObject jb = new JSONObject();
            jb.put("content_type", content.getContentTypeStr());
            jb.put("xy_id", content.getId());
            // Here author is the signed-in user's id from UserSession, not the content's author.
            jb.put("author", UserSession.instance.userId);
            // The theme name is added only when it is non-empty.
            if (!TextUtils.isEmpty(content.getThemeName())) {
                jb.put("sub_category", content.getThemeName());
            }
            // getIsBest() follows the same rule as refinementLevel elsewhere: negative values are
            // omitted.
            if (content.getIsBest() >= 0) {
                jb.put("refinement_level", content.getIsBest());
            }

            jb.put("page_name", PageVisitTracker.getPageKey(context));
            jb.put("is_event", content.isLogEvent());
            jb.put("share_to", shotType);
            event("Share", jb);
        } catch (Exception e) {
            Logger.error("business-framework", e);
        }
    }

    public static void eventShareClick(Context context, ILoggerContent content) {
        // Falls back to a fixed share-target label when no share type is given.
        eventShareClick(context, content, "微信好友");
    }

    /**
     * 发布
     *
     * @param contentType     内容类型
     * @param contentQuantity 内容数量
     * @param postType        发布方式
     * @param isVideo         是否为视频
     * @param awardAmount     内容悬赏价格
     * @param isEvent         是否活动
     */
    public static void eventPublish(long xyId, Theme theme, String contentType, int contentQuantity,
                                    boolean isVideo, int awardAmount, boolean isEvent, boolean isHaveLink,
                                    int postType) {
        try {
            JSONObject jb = new JSONObject();
            jb.put("xy_id", xyId);
            jb.put("author", UserSession.instance.userId);
            if (theme != null) {
                jb.put("category", theme.channelName);
                jb.put("sub_category", theme.name);
            }
            jb.put("content_type", contentType);
            jb.put("content_quantity", contentQuantity);
            // post_type is sent for every video, but for non-video posts only when contentQuantity
            // is above zero. For example, isVideo false with quantity 0 omits it.
            if (isVideo) {
                jb.put("post_type", postType);
            } else {
                if (contentQuantity > 0) {
                    jb.put("post_type", postType);
                }
            }
            jb.put("is_video", isVideo);
            // is_award is derived from the amount: 0 gives false, while 5 gives true along with
            // award_amount 5.
            jb.put("is_award", awardAmount > 0);
            jb.put("award_amount", awardAmount);
            jb.put("is_event", isEvent);
            jb.put("with_link", isHaveLink);
            event("Post", jb);
        } catch (Exception e) {
            Logger.error("business-framework", e);
        }
    }

    /**
     * 选择内容类型
     *
     * @param contentType
     */
    public static void eventSelectContentType(String contentType) {
        try {
            JSONObject jb = new JSONObject();
            jb.put("content_type", contentType);
            event("SelectContentType", jb);
        } catch (Exception e) {
            Logger.error("business-framework", e);
        }
    }

    /**
     * 进入编辑页
     *
     * @param contentType
     */
    public static void eventPublishEditShow(String contentType, boolean isEvent, long eventId) {
        try {
            JSONObject jb = new JSONObject();
            jb.put("content_type", contentType);
            jb.put("is_event", isEvent);
            // A negative eventId leaves event_id out.
            if (eventId >= 0) {
                jb.put("event_id", eventId);
            }
            event("EditView", jb);
        } catch (Exception e) {
            Logger.error("business-framework", e);
        }
    }

    /**
     * 编辑页添加内容点击
     */
    public static void eventPublishAdd() {
        event("AddContent");
    }

    /**
     * 退出发布页
     */
    public static void eventExitPublish() {
        event("ExitEdit");
    }

    /**
     * 点击登录流程页面
     *
     * @param loginType
     */
    public static void eventGuideLogin(String loginType) {
        try {
            JSONObject jb = new JSONObject();
            jb.put("login_type", loginType);
            event("Login", jb);
        } catch (Exception e) {
            Logger.error("business-framework", e);
        }
    }

    /**
     * 进入某个模块打开了登录页面
     *
     * @param loginType
     * @param pageName  页面名称
     */
    public static void eventPopupLogin(String loginType, String entranceModule, String pageName) {
        try {
            JSONObject jb = new JSONObject();
            jb.put("login_type", loginType);
            jb.put("entrance_module", entranceModule);
            jb.put("page_name", pageName);
            event("PopupLogin", jb);
        } catch (Exception e) {
            Logger.error("business-framework", e);
        }
    }

    /**
     * 点击 注册 登录按钮
     *
     * @param loginType
     */
    public static void eventLogin(String loginType) {
        try {
            JSONObject jb = new JSONObject();
            jb.put("login_type", loginType);
            event("ClickLogin", jb);
        } catch (Exception e) {
            Logger.error("business-framework", e);
        }
    }

    /**
     * 登录状态
     *
     * @param loginType    登录的方式
     * @param isSuccessful 是否成功
     * @param errMsg       失败原因
     */
    public static void eventLoginStatus(String loginType, boolean isSuccessful, String errMsg) {
        try {
            JSONObject jb = new JSONObject();
            jb.put("login_type", loginType);
            jb.put("is_successfully", isSuccessful);
            // When errMsg is null, org.json drops fail_reason, so a success call with no message
            // sends only the type and flag.
            jb.put("fail_reason", errMsg);
            event("LoginState", jb);
        } catch (Exception e) {
            Logger.error("business-framework", e);
        }
    }

    /**
     * 输入完手机号点确定按钮上报
     *
     * @param inputTelType
     */
    public static void eventInputTel(String inputTelType) {
        try {
            JSONObject jb = new JSONObject();
            jb.put("input_tel_type", inputTelType);
            event("InputTel", jb);
        } catch (Exception e) {
            Logger.error("business-framework", e);
        }
    }

    /**
     * 点击获取验证码
     *
     * @param inputTelType
     */
    public static void eventGetCode(String inputTelType) {
        try {
            JSONObject jb = new JSONObject();
            jb.put("input_tel_type", inputTelType);
            event("GetCode", jb);
        } catch (Exception e) {
            Logger.error("business-framework", e);
        }
    }

    /**
     * 输入完验证码点确定上报
     *
     * @param inputTelType
     */
    public static void eventInputCode(String inputTelType) {
        try {
            JSONObject jb = new JSONObject();
            jb.put("input_tel_type", inputTelType);
            event("InputCode", jb);
        } catch (Exception e) {
            Logger.error("business-framework", e);
        }
    }

    /**
     * 注册状态上报
     *
     * @param registerType
     * @param isSuccessful
     * @param errMsg
     */
    public static void eventRegisterState(String registerType, boolean isSuccessful, String errMsg) {
        try {
            JSONObject jb = new JSONObject();
            jb.put("register_type", registerType);
            jb.put("is_successfully", isSuccessful);
            // Same null-drops-key rule as in eventLoginStatus.
            jb.put("fail_reason", errMsg);

            event("RegisterState", jb);
        } catch (Exception e) {
            Logger.error("business-framework", e);
        }
    }

    public static void eventBindStatus(String bindType, boolean isSuccessful, String errMsg) {
        try {
            JSONObject jb = new JSONObject();
            jb.put("bind_type", bindType);
            jb.put("is_successfully", isSuccessful);
            // Same null-drops-key rule as in eventLoginStatus.
            jb.put("fail_reason", errMsg);

            event("BindState", jb);
        } catch (Exception e) {
            Logger.error("business-framework", e);
        }
    }

    /**
     * 点击创作按钮
     *
     * @param pageName 页面名称
     */
    public static void eventCreate(String pageName) {
        try {
            JSONObject jb = new JSONObject();
            jb.put("page_name", pageName);
            event("CreateClick", jb);
        } catch (Exception e) {
            Logger.error("business-framework", e);
        }
    }

    /**
     * A null answer returns without sending anything.
     */
    public static void eventAccept(Answer answer) {
        if (answer == null) {
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        // The map-based events use content_id, author_id and user_id as keys, not the xy_id and
        // author keys of the JSON events.
        map.put("content_id", answer.getId());

        if (answer.getAnswerUser() != null) {
            map.put("author_id", answer.getAnswerUser().getId());
        }

        map.put("user_id", UserSession.instance.userId);

        // The HashMap selects the Map overload, so this does not go through the logging and track
        // call in the JSONObject version.
        event("accept_click", map);
    }

    /**
     * 点击回答
     *
     * @param question
     */
    public static void eventAnswer(Question question) {
        if (question == null) {
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("content_id", question.getId());
        //有没有付费
        map.put("if_have_reward", question.getFlowerCount() > 0);
        //是否首答
        boolean ifFirstCount = question.getAnswerCount() == 0 && question.getIsFirstQuestion() == 1;
        map.put("if_first_time", ifFirstCount);
        map.put("type", "问答");
        if (question.getUser() != null) {
            map.put("author_id", question.getUser().getId());
        }
        map.put("user_id", UserSession.instance.userId);

        event("answer_click", map);
    }

    /**
     * 点击快速回答
     *
     * @param questionId
     * @param author
     */
    public static void eventQuickAnswer(long questionId, NestUser author) {

        // Unlike eventAnswer, no null check is needed up front, since only the id and optional
        // author are read.
        HashMap<String, Object> map = new HashMap<>();
        map.put("content_id", questionId);
        map.put("type", "问答");

        if (author != null) {
            map.put("author_id", author.getId());
        }

        map.put("user_id", UserSession.instance.userId);

        event("quick response_click", map);
    }

    /**
     * 点击举报
     *
     * @param contentId
     * @param author
     */
    public static void eventReport(long contentId, String type, NestUser author) {

        // The type is passed in by the caller here, not fixed as in the answer events.
        HashMap<String, Object> map = new HashMap<>();

        map.put("content_id", contentId);
        map.put("type", type);

        if (author != null) {
            map.put("author_id", author.getId());
        }

        map.put("user_id", UserSession.instance.userId);

        event("report_click", map);
    }

    /**
     * 点击选题页点击精进之旅按钮
     *
     * @param selectedChannels
     */
    public static void eventThemeSelectInto(Set<String> selectedChannels) {
        // A null set throws at size(), and the catch below logs it.
        try {
            JSONObject jb = new JSONObject();
            jb.put("topic_quantity", selectedChannels.size());
            jb.put("topic_list", selectedChannels);
            event("StartJourney", jb);
        } catch (Exception e) {
            Logger.error("business-framework", e);
        }
    }

    /**
     * 点击选题页返回
     */
    public static void eventThemeSelectGoBack() {
        event("GoBack");
    }
    
}
