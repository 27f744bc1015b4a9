/*
 * Opens an H5 page in WebViewActivity as a logged-in user and plays the page's side of the JS
 * bridge by calling the bridge object's send method through reflection. It checks three things:
 * the loaded URL carries the session token, a GetVersionCode message is answered by evaluated
 * script that calls the named callback, and a GoQuestionDetail message opens the question screen
 * for the given id.
 */
package com.talbevia.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.talbevia.find.h5.WebViewActivity;
import com.talbevia.find.qa.view.QuestionProfileActivity;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.login.UserSession;
import app.network.ApiClient;

/** an H5 page in WebViewActivity talks to the app through the JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    @BeforeClass
    public static void standIn() {
        AppHost.server();
    }

    @Before
    @After
    public void fresh() {
        AppHost.reset();
    }

    /** What the page's script does: window.AndroidBridge.send(handler, data, callback). */
    private static void pageSends(WebViewActivity page, String handler, String data, String callback) throws Exception {
        Object bridge = shadowOf(page.webView).getJavascriptInterface("AndroidBridge");
        // The bridge is typed only as Object here, so send is found by reflection and made
        // accessible, then invoked with the same three strings a page script passes.
        Method send = bridge.getClass().getMethod("send", String.class, String.class, String.class);
        send.setAccessible(true);
        send.invoke(bridge, handler, data, callback);
        // idle(0) runs the main-thread work the handler posted, such as the script evaluation or
        // activity start checked next.
        AppHost.idle(0);
    }

    @Test
    public void pageMessagesReachTheirHandlersAndAnswersComeBack() throws Exception {
        AppHost.loginAs("13800000001");
        MainTabActivity main = AppHost.launch(new android.content.Intent(AppHost.app(), MainTabActivity.class));
        WebViewActivity.start(main, ApiClient.H5 + "activityDetail", "活动");
        WebViewActivity page = AppHost.follow(main);
        // the page gets the user's token
        assertEquals(ApiClient.H5 + "activityDetail?token=" + UserSession.getInstance().token,
                shadowOf(page.webView).getLastLoadedUrl());

        pageSends(page, "GetVersionCode", "", "onVersion");
        String js = shadowOf(page.webView).getLastEvaluatedJavascript();
        // The answer calls window["onVersion"] with JSON escaped inside a string literal, which is
        // why the version field appears with backslash-escaped quotes.
        assertTrue(js, js.contains("window[\"onVersion\"]") && js.contains("\\\"version\\\":37"));

        // The callback name is empty because this handler's result is the screen it starts, not an
        // answer to the page.
        pageSends(page, "GoQuestionDetail", "101", "");
        QuestionProfileActivity question = AppHost.follow(page);
        assertEquals(101L, question.getIntent().getLongExtra("key_id", 0));
    }
}
