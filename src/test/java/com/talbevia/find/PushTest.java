/*
 * Drives the app's push receiver with broadcasts shaped like the push SDK's, then checks what
 * follows. A new registration id replaces the stored token and reaches the server under the
 * logged-in session. An opened notification starts the main tabs in a new task, and the tabs then
 * forward to the screen its extras name. Each test sends its intent through pushBroadcast and
 * reads the results back from the server's user info or from the started intents.
 */
package com.talbevia.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.talbevia.find.common.api.UserApi;
import com.talbevia.find.qa.view.QuestionProfileActivity;

import cn.jpush.android.service.JPushMessageReceiver;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.network.ApiClient;

/** the push service's broadcasts reach PushMessageReceiver: a new registration id, an opened notification. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @BeforeClass
    public static void standIn() {
        AppHost.server();
    }

    @Before
    @After
    public void fresh() {
        AppHost.reset();
    }

    /** What the push service sends the app. */
    private static void pushBroadcast(Intent intent) {
        // Setting the package limits the broadcast to this app's receivers; idle(0) afterwards
        // lets the receiver's main-thread work run before the caller asserts.
        intent.setPackage(AppHost.app().getPackageName());
        AppHost.app().sendBroadcast(intent);
        AppHost.idle(0);
    }

    /** The push token the stand-in keeps for the logged-in user. */
    private static String pushTokenOnServer() {
        try {
            // optString does not throw when the field is missing, so the waits that call this keep
            // polling until the token arrives; any request or parse failure becomes an assertion
            // error instead.
            return new JSONObject(UserApi.getInstance().doGet(ApiClient.API + "/user/v1/info"))
                    .getJSONObject("user").optString("pushToken");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void registrationSendsTheNewIdUnderTheSession() {
        AppHost.loginAs("13800000004");
        // the login sent this install's id
        AppHost.waitFor("the login's token", () -> MyApplication.jPushToken.equals(pushTokenOnServer()));
        Intent registered = new Intent(JPushMessageReceiver.ACTION_REGISTRATION);
        registered.putExtra(JPushMessageReceiver.EXTRA_REGISTRATION_ID, "reg-after-reinstall");
        pushBroadcast(registered);

        assertEquals("reg-after-reinstall", MyApplication.jPushToken);
        AppHost.waitFor("the new token on the server", () -> "reg-after-reinstall".equals(pushTokenOnServer()));
    }

    @Test
    public void openedNotificationOpensItsScreenThroughTheMainTabs() {
        Intent opened = new Intent(JPushMessageReceiver.ACTION_NOTIFICATION_OPENED);
        opened.putExtra(JPushMessageReceiver.EXTRA_ALERT, "你的问题有了新回答");
        // The extra JSON carries clickType 3 and params 101, and the last assertion expects that
        // 101 as the question screen's key_id extra.
        opened.putExtra(JPushMessageReceiver.EXTRA_EXTRA, "{\"clickType\":\"3\",\"params\":\"101\"}");
        pushBroadcast(opened);

        // no screen in front: a new task with the notification's goto
        Intent main = AppHost.nextStarted();
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        MainTabActivity tabs = AppHost.launch(main);
        QuestionProfileActivity question = AppHost.follow(tabs);
        assertEquals(101L, question.getIntent().getLongExtra("key_id", 0));
    }
}
