/*
 * attach passes webView.a a series of name and lambda pairs, one for each feature the page can ask
 * for, and each lambda gets the page's data string and a jsCallback. Only the two version lambdas
 * hand a result to jsCallback.a. The rest open native screens through GotoExecutor or an
 * activity's start method, show login, post an EventBus event or write a log entry. Lambdas that
 * parse data as JSON catch the failure and log it under adventure-main, so malformed input opens
 * nothing.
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

import app.log.Logger;
import app.toast.Toaster;
import app.login.UserSession;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class WebBridgeNew {

    public WebViewActivity activity;

    public WebBridgeNew(WebViewActivity activity) {
        this.activity = activity;
    }

    public void attach(BridgeWebView webView) {
        webView.a("GetVersionCode", (data, jsCallback) -> {
            try {
                // The version number and name are literals in these two lambdas and are not read
                // from AppContextHolder, so they change only when this source does.
                JSONObject object = new JSONObject();
                object.put("platform", "Android");
                object.put("version", 25);
                jsCallback.a(object.toString());
            } catch (JSONException e) {
                Logger.error("adventure-main", e);
            }
        });

        webView.a("GetVersionName", (data, jsCallback) -> {
            try {
                JSONObject object = new JSONObject();
                object.put("platform", "Android");
                object.put("name", "1.1.15");
                jsCallback.a(object.toString());
            } catch (JSONException e) {
                Logger.error("adventure-main", e);
            }
        });

        // 跳转到体验详情
        webView.a("GoExperienceDetail", (data, jsCallback) -> {
            // Raw data is forwarded unparsed, so its format is whatever GotoExecutor expects for
            // code 22; the next two routes do the same with codes 9 and 3.
            GotoExecutor.execute(activity, 22, data, null);
        });

        // 跳转到动态详情
        webView.a("GoMomentsDetail", (data, jsCallback) -> {
            GotoExecutor.execute(activity, 9, data, null);
        });

        // 跳转到问题详情
        webView.a("GoQuestionDetail", (data, jsCallback) -> {
            GotoExecutor.execute(activity, 3, data, null);
        });

        // 跳转到个人主页
        webView.a("GoMyMain", (data, jsCallback) -> {
            // GoMyMain and GoHome ignore data and pass null params.
            GotoExecutor.execute(activity, 19, null, null);
        });

        // 跳转到项目详情
        webView.a("GoProjectDetail", (data, jsCallback) -> {
            try {
                // Catches Exception, so a missing or non-numeric id, which makes Integer.parseInt
                // throw NumberFormatException, is only logged; {"id":"12"} passes 12 to
                // ActivityProfileActivity.start.
                JSONObject jsonObject = new JSONObject(data);
                String subjectId = jsonObject.optString("subjectId");
                String activityId = jsonObject.optString("id");
                ActivityProfileActivity.start(activity,Integer.parseInt(activityId));
            } catch (Exception e) {
                Logger.error("adventure-main", e);
            }
        });

        // 跳转到首页
        webView.a("GoHome", (data, jsCallback) -> {
            GotoExecutor.execute(activity, 14, null, null);
        });

        // 跳转到登录
        webView.a("GoLogin", (data, jsCallback) -> {
            UserSession.instance.showLoginDialog(activity);
        });

        //跳转新页面，统一处理
        webView.a("GoAny", (data, jsCallback) -> {
            try {
                // clickType is required: without it getInt throws, the error is logged and a toast
                // is shown. params defaults to an empty string, e.g. {"clickType":9,"params":"x"}
                // routes the same way GoMomentsDetail does with data x.
                JSONObject object = new JSONObject(data);
                int clickType = object.getInt("clickType");
                String params = object.optString("params");
                GotoExecutor.execute(activity, clickType, params, null);
            } catch (JSONException e) {
                Logger.error("adventure-main", e);
                Toaster.show("参数异常，请检查后重试");
            }
        });

        // 原生分享
        webView.a("ShowShare", (data, jsCallback) -> {
            try {
                // Keys map as url to the image, copy to the title and page to the share URL; the
                // description is the literal word content, and any missing key becomes an empty
                // string.
                JSONObject object = new JSONObject(data);
                String image = object.optString("url");
                String title = object.optString("copy");
                String url = object.optString("page");
                ShareContent content = new ShareContent(title, "content", url);
                ShareUtils.share(activity, content, image, false,0);
            } catch (JSONException e) {
                Logger.error("adventure-main", e);
            }
        });

        // 播放视频
        webView.a("ShowVideoPlayer", (data, jsCallback) -> {
            try {
                JSONObject object = new JSONObject(data);
                // optString turns a missing VideoURL or Title into an empty string, so play is
                // still called.
                String url = object.optString("VideoURL");
                String title = object.optString("Title");
                VideoPlayActivity.play(activity, url, title);
            } catch (JSONException e) {
                Logger.error("adventure-main", e);
            }
        });

        // 发问题
        webView.a("ShowSendQuestion", (data, jsCallback) -> {
            try {
                JSONObject object = new JSONObject(data);
                // The activityId value is stored in questionId and passed as the first argument.
                String questionId = object.optString("activityId");
                String userId = object.optString("toUserId");
                PublishQuestionActivity2.start(activity,questionId, userId);
            } catch (JSONException e) {
                Logger.error("adventure-main", e);
            }
        });

        // 打开关注/粉丝列表
        webView.a("ShowPeopleFans", (data, jsCallback) -> {
            try {
                JSONObject object = new JSONObject(data);
                String userId = object.optString("userId");
                int type = object.optInt("type");
                // The page's type is lowered by one, so 1 becomes 0; a missing type reads as 0 and
                // passes -1.
                MyFollowTabActivity.start(activity,type - 1,userId);
            } catch (JSONException e) {
                Logger.error("adventure-main", e);
            }
        });

        // 抽奖成功
        webView.a("LuckySucceed", (data, jsCallback) -> {
            Logger.log("duanqing", "LuckySucceed", null);
            // Posts the plain String LuckySucceed, so it reaches subscribers whose event parameter
            // is a String.
            EventBus.getDefault().post("LuckySucceed");
        });

        // 埋点
        webView.a("BuriedPoint", (data, jsCallback) -> {
            // The data is only written to the log, after the word BuriedPoint.
            Logger.log("adventure-main","BuriedPoint " + data,null);
        });
    }

}
