/*
 * Exposes methods to JavaScript in a WebViewActivity's page through @JavascriptInterface; WebView
 * calls these on a background thread, not the UI thread. The getters return small JSON objects as
 * text. The other methods parse a JSON string or pass the raw action on, then open a native
 * screen, the login dialog or the activity's input. A parse failure is printed or logged, and the
 * call then does nothing further.
 */
package com.talbevia.find.h5;

import android.webkit.JavascriptInterface;

import com.talbevia.find.ExceptionProcessor;
import com.talbevia.find.common.GotoExecutor;
import com.talbevia.find.image.browser.ImageBrowserActivity;
import com.talbevia.find.image.multipic.VideoPlayActivity;

import app.login.UserSession;
import app.core.AppContextHolder;
import app.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebBridge implements Serializable {

    public WebViewActivity mActivity;

    public WebBridge(WebViewActivity activity) {
        this.mActivity = activity;
    }

    // 关闭当前页面
    @JavascriptInterface
    public void CloseTab() {
        mActivity.finish();
    }

    @JavascriptInterface
    public String GetUserToken() {
        // Returns text such as {"Token":...,"Uid":...}; if a put throws, the error is logged and
        // whatever was already added is returned.
        JSONObject object = new JSONObject();
        try {
            object.put("Token",UserSession.instance.token);
            object.put("Uid",UserSession.instance.userId);
        } catch (JSONException e) {
            Logger.error("adventure-bridge",e);
        }
        return object.toString();
    }

    @JavascriptInterface
    public String GetVersion() {
        JSONObject object = new JSONObject();
        try {
            object.put("Client", "Android");
            // The version comes from AppContextHolder, unlike the literal values in WebBridgeNew.
            object.put("Version", AppContextHolder.getVersionName() );
        } catch (JSONException e) {
            Logger.error("adventure-bridge",e);
        }
        return object.toString();
    }

    // 打开新的h5页面
    @JavascriptInterface
    public void OpenNewTab(String action) {
        // The action string is passed unparsed to GotoExecutor with code 2.
        GotoExecutor.execute(mActivity, 2, action, null);
    }

    // 原生弹起评论框，给出回复的对象
    @JavascriptInterface
    public void ShowComment(String action) {
        mActivity.showInput(action);
    }

    //打开原生的图片播放的列表
    @JavascriptInterface
    public void ShowImagePlayer(String action) {
        try {
            // Expects {"ImageURLs":[...]}; for example, two URLs open the browser on the first of
            // them, while bad JSON or a missing key opens nothing.
            JSONObject object = new JSONObject(action);
            JSONArray array = object.getJSONArray("ImageURLs");
            List<String> urlList = new ArrayList<>();
            for (int index = 0; index < array.length(); index++) {
                urlList.add(array.getString(index));
            }
            ImageBrowserActivity.start(mActivity, urlList, 0, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //调用原生的登录界面
    @JavascriptInterface
    public void ShowLogin() {
        ExceptionProcessor.showLoginDialog(null);
    }

    // 只解析分享参数，不执行分享
    @JavascriptInterface
    public void ShowShare(String Param) {
        try {
            JSONObject object = new JSONObject(Param);
            String title = object.optString("title");
            String content = object.optString("Content");
            String url = object.optString("ImageURL");
            String reUrl = object.optString("ShareURL");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //打开原生的视频播放页
    @JavascriptInterface
    public void ShowVideoPlayer(String action) {
        try {
            JSONObject object = new JSONObject(action);
            // getString throws when VideoURL is missing, so no player opens; the WebBridgeNew
            // handler uses optString instead.
            String url = object.getString("VideoURL");
            VideoPlayActivity.play(mActivity, url, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 未实现
    @JavascriptInterface
    public void ShowAskQuestion(String Param) {}
}
