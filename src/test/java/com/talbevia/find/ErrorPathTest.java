package com.talbevia.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talbevia.find.common.dialog.GuideThemeDialog;
import com.talbevia.find.common.dialog.PrivacyDialog;

import com.talbevia.find.main.view.MyInfoFragment;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.core.AppInitializer;
import app.core.StoragePaths;
import app.http.HttpRequester;
import app.login.LoginDialog;
import app.login.UserSession;
import app.prefs.PrefsStore;

/** The error paths the launch rests on: a failing system config request, and a 401 from the API. */
@RunWith(RobolectricTestRunner.class)
public class ErrorPathTest {

    private static final String CONFIG_KEY = "hot_search_placeholder";

    private OkHttpClient network;

    @BeforeClass
    public static void standIn() {
        AppHost.server();
    }

    @Before
    public void fresh() {
        AppHost.reset();
        network = HttpRequester.CLIENT;
    }

    @After
    public void restore() {
        HttpRequester.CLIENT = network;
        AppHost.reset();
    }

    /** From now on the config request gets a 503 from the network, all else goes through. */
    private void failConfigRequests() {
        HttpRequester.CLIENT = network.newBuilder().addInterceptor(chain -> {
            if (chain.request().url().encodedPath().endsWith("/system/config/v2")) {
                return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                        .code(503).message("Service Unavailable")
                        .body(ResponseBody.create(MediaType.parse("text/plain"), "")).build();
            }
            return chain.proceed(chain.request());
        }).build();
    }

    @Test
    public void failingConfigRequestFallsBackToTheKeptCopy() {
        File kept = new File(StoragePaths.getConfigDir(), "system2.config");

        // no copy kept yet: the start goes on without the config
        failConfigRequests();
        AppHost.startToHome(a -> { });
        AppHost.settle(500);
        assertNull(AppInitializer.getObject(CONFIG_KEY));
        assertFalse(kept.exists());

        // the network back: the config is kept, in memory and on disk
        HttpRequester.CLIENT = network;
        AppHost.closeAll();
        AppHost.follow(AppHost.launch(AppHost.launcherIntent()));
        assertEquals("搜索问题、经历、用户", AppHost.waitFor("the config", () -> AppInitializer.getObject(CONFIG_KEY)));
        assertTrue(kept.length() > 0);

        // failing again in a new process: the kept copy stands in
        failConfigRequests();
        AppHost.closeAll();
        AppInitializer.objectStore.clear();
        AppHost.follow(AppHost.launch(AppHost.launcherIntent()));
        assertEquals("搜索问题、经历、用户", AppHost.waitFor("the kept config", () -> AppInitializer.getObject(CONFIG_KEY)));
    }

    @Test
    public void unauthorizedAnswerEndsTheLoginAndAsksToLogInAgain() throws Exception {
        AppHost.loginAs("13800000002");
        Intent me = new Intent(AppHost.app(), MainTabActivity.class);
        me.putExtra(MainTabActivity.KEY_TAB_INDEX, MainTabActivity.TAB_MYINFO);

        // logged in: the "me" tab shows the user's own header and the unread count as the tab's badge
        MainTabActivity main = AppHost.launch(me);
        MyInfoFragment info = (MyInfoFragment) main.getCurrentFragment();
        AppHost.waitFor("the user's header", () -> info.userInfo);
        assertEquals("山风", ((TextView) info.findViewById(R.id.myinfo_name)).getText().toString());
        TextView bubble = main.findViewById(R.id.bubble);
        assertEquals("2", AppHost.waitFor("the badge", () -> bubble.getVisibility() == View.VISIBLE ? bubble.getText().toString() : null));
        // a logged-in user meets the privacy notice and the theme guide
        AppHost.waitFor("the theme guide", () -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof GuideThemeDialog));
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof PrivacyDialog));
        AppHost.closeAll();

        // the server no longer knows the token (its sessions are gone): its 401 ends the login
        AppHost.server().reset();
        main = AppHost.launch(me);
        AppHost.waitFor("the logout", () -> !UserSession.getInstance().isLoggedIn());
        assertEquals("", PrefsStore.getString("key_token", "x"));
        assertTrue(AppHost.showingDialog() instanceof LoginDialog);
        assertNull(((MyInfoFragment) main.getCurrentFragment()).userInfo);
    }
}
