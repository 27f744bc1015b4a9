/*
 * Registers named handlers on a BridgeWebView so script in a web page can query fixed app info or
 * open app screens. attach must be called once the web view exists. Each handler receives the
 * page's data string s; the two version queries answer through the callback as JSON. Navigation
 * handlers use the held WebViewActivity as context for GotoExecutor or a screen's start method,
 * and parse errors are logged, not returned to the page.
 */
package com.talbevia.find.h5;

import com.talbevia.find.common.GotoExecutor;
import com.talbevia.find.common.domain.ShareContent;
import com.talbevia.find.image.multipic.VideoPlayActivity;
import com.talbevia.find.qa.view.ActivityProfileActivity;
import com.talbevia.find.qa.view.PublishQuestionActivity2;
import com.talbevia.find.thirdparty.system.ShareUtils;
import com.talbevia.find.user.view.MyFollowTabActivity;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import app.login.UserSession;
import app.log.Logger;
import app.toast.Toaster;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

//和Web页面交互
public class WebBridgeHelper {
    /**
     * Context for every screen a handler opens; set once in the constructor.
     */
    public WebViewActivity activity;

    public WebBridgeHelper(WebViewActivity activity) {
        this.activity = activity;
    }

    public void attach(BridgeWebView webView) {

        //获取当前应用版本号
        webView.registerHandler("GetVersionCode", (s, function) -> {
            try {
                JSONObject json = new JSONObject();
                json.put("platform", "Android");
                json.put("version", 37);
                function.onCallBack(json.toString());
            } catch (JSONException e) {
                Logger.error("adventure-main", e);
            }
        });

        //获取当前应用版本名称
        webView.registerHandler("GetVersionName", (s, function) -> {
            try {
                JSONObject json = new JSONObject();
                json.put("platform", "Android");
                json.put("name", "1.2.3.1");
                function.onCallBack(json.toString());
            } catch (JSONException e) {
                Logger.error("adventure-main", e);
            }
        });

        //跳转经验详情页
        webView.registerHandler("GoExperienceDetail", (s, function) -> {
            // The page's raw string is passed unparsed as GotoExecutor's parameter, along with the
            // code fixed for this handler.
            GotoExecutor.execute(activity, 22, s);
        });

        //跳转动态详情
        webView.registerHandler("GoMomentsDetail", (s, function) -> {
            GotoExecutor.execute(activity, 9, s);
        });

        //跳转问答详情页
        webView.registerHandler("GoQuestionDetail", (s, function) -> {
            GotoExecutor.execute(activity, 3, s);
        });

        //跳转个人主页
        webView.registerHandler("GoMyMain", (s, function) -> {
            // No parameter is passed, so any data sent by the page is dropped.
            GotoExecutor.execute(activity, 19, null);
        });

        //跳转项目详情页
        webView.registerHandler("GoProjectDetail", (s, function) -> {
            try {
                // Expects JSON with an id field; a missing or non-numeric id makes parseInt throw
                // NumberFormatException, which the broad catch logs.
                JSONObject json = new JSONObject(s);
                String subjectId = json.optString("subjectId");
                String activityId = json.optString("id");
                ActivityProfileActivity.start(activity, Integer.parseInt(activityId));
            } catch (Exception ex) {
                Logger.error("adventure-main", ex);
            }
        });

        //跳转首页
        webView.registerHandler("GoHome", (s, function) -> {
            GotoExecutor.execute(activity, 14, null);
        });

        //跳转登陆页
        webView.registerHandler("GoLogin", (s, function) -> {
            UserSession.instance.showLoginDialog(activity);

        });

        //跳转任意页面，由跳转协议转发
        webView.registerHandler("GoAny", (s, function) -> {
            try {
                JSONObject json = new JSONObject(s);
                // clickType is required: getInt throws when it is missing, which leads to the
                // toast, while a missing params becomes an empty string.
                int clickType = json.getInt("clickType");
                String params = json.optString("params");
                GotoExecutor.execute(activity, clickType, params);
            } catch (JSONException e) {
                Logger.error("adventure-main", e);
                Toaster.showWhenForeground("参数异常，请检查后重试");
            }
        });

        //展示分享
        webView.registerHandler("ShowShare", (s, function) -> {
            try {
                JSONObject json = new JSONObject(s);
                String url = json.optString("url");
                String copy = json.optString("copy");
                String paramsPage = json.optString("page");
                // The copy text and page go into ShareContent with a fixed "content" second
                // argument; the url is passed separately to ShareUtils.
                ShareContent content = new ShareContent(copy, "content", paramsPage);
                ShareUtils.share(activity, content, url);
            } catch (JSONException e) {
                Logger.error("adventure-main", e);
            }
        });

        //展示视频播放器
        webView.registerHandler("ShowVideoPlayer", (s, function) -> {
            try {
                JSONObject json = new JSONObject(s);
                String videoUrl = json.optString("VideoURL");
                String title = json.optString("Title");
                VideoPlayActivity.play(activity, videoUrl, title);
            } catch (JSONException e) {
                Logger.error("adventure-main", e);
            }
        });

        //展示发起问题界面
        webView.registerHandler("ShowSendQuestion", (s, function) -> {
            try {
                JSONObject json = new JSONObject(s);
                String activityId = json.optString("activityId");
                String toUserId = json.optString("toUserId");
                PublishQuestionActivity2.start(activity, activityId, toUserId);
            } catch (JSONException e) {
                Logger.error("adventure-main", e);
            }
        });

        //展示用户的关注页面
        webView.registerHandler("ShowPeopleFans", (s, function) -> {
            try {
                JSONObject json = new JSONObject(s);
                String userId = json.optString("userId");
                int type = json.optInt("type");
                // The page's type is shifted down by one to the tab index; a missing type gives
                // optInt's 0 and so index -1.
                MyFollowTabActivity.start(activity, type - 1, userId);
            } catch (JSONException e) {
                Logger.error("adventure-main", e);
            }
        });

        //好运成功
        webView.registerHandler("LuckySucceed", (s, function) -> {
            Logger.debug("jdoe", "LuckySucceed");
            // Posts the plain string "LuckySucceed" on the default EventBus, so any subscriber
            // taking a String receives it.
            EventBus.getDefault().post("LuckySucceed");
        });

        //埋点
        webView.registerHandler("BuriedPoint", (s, function) -> {
            // Only logs the payload at debug level.
            Logger.debug("adventure-main", "BuriedPoint " + s);
        });




    }
}
