package com.talbevia.find;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talbevia.find.common.BaseListTabOptionFragment;
import com.talbevia.find.main.view.MainRecommendTabFragment;
import com.talbevia.find.main.view.MainTabFragment;
import com.talbevia.find.stub.ApiStubServer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import app.core.AppInitializer;
import app.core.StoragePaths;
import app.login.LoginApi;
import app.login.UserSession;
import app.prefs.PrefsStore;

/**
 * The host's part for the launcher and the tests: the API stand-in, a fresh process state, the
 * activities Robolectric builds from the intents the app starts, waiting on the main looper, and
 * the visible texts of a screen.
 */
public final class AppHost {

    /** Activities built so far, closed again by reset(). */
    private static final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    private AppHost() {
    }

    /**
     * The one API stand-in of this JVM. Call it before any app class loads (from @BeforeClass):
     * app.network.ApiClient reads its address once.
     */
    public static ApiStubServer server() {
        try {
            return ApiStubServer.shared();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * What a new process on a fresh install would have: Robolectric makes a new application per
     * test, but the app keeps some state in static fields, which live as long as the JVM.
     */
    public static void reset() {
        closeAll();
        try {
            server().reset();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        AppInitializer.topActivity = null;
        AppInitializer.objectStore.clear();
        app.core.UserSession.version = null;
        app.core.UserSession.user = null;
        AppInitializer.currentUser = null;
        com.talbevia.find.common.dialog.GuideThemeDialog.isShowChannelSelect = false;
        PrefsStore.prefs.edit().clear().commit();
        UserSession session = UserSession.getInstance();
        session.userId = "";
        session.token = "";
        session.guestToken = "";
        session.authHeader = null;
        // every application (Robolectric makes one per test) adds its login listener to the
        // process-wide session: only the current one stays
        while (session.listeners.size() > 1) {
            session.listeners.remove(0);
        }
        new File(StoragePaths.getConfigDir(), "system2.config").delete();
        // the download engine's database and notification manager belong to a process
        download.db.DownloadStore.instance.dao = null;
        downloader.notification.DownloadNotificationManager.instance = null;
        // Robolectric gives each test its own external storage; a process keeps the one it started
        // with, and so do StoragePaths and FileProvider (in statics): the test's storage follows them
        ShadowEnvironment.setExternalStorageDirectory(new File(StoragePaths.getRootDir()).getParentFile().toPath());
        ShadowDialog.reset();
        // and its local broadcasts, with the receivers left registered in them
        try {
            java.lang.reflect.Field local = androidx.localbroadcastmanager.content.LocalBroadcastManager.class
                    .getDeclaredField("mInstance");
            local.setAccessible(true);
            local.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Closes every activity built so far, as when the process goes away. */
    public static void closeAll() {
        // the system takes down the windows of the activities that go away, their dialogs too
        for (Dialog d : new ArrayList<>(ShadowDialog.getShownDialogs())) {
            if (d.isShowing()) {
                d.dismiss();
            }
        }
        for (int i = controllers.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = controllers.get(i);
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already destroyed
            }
        }
        controllers.clear();
        AppInitializer.topActivity = null;
        idle(0);
    }

    // ------------------------------------------------------------------ the looper

    /** Runs what is due on the main looper, moving its clock on by ms. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Waits (up to 15 s of real time) until value gives a non-null, non-false result, running the
     * main looper meanwhile: background tasks post their results there.
     */
    public static <T> T waitFor(String what, Supplier<T> value) {
        long end = System.nanoTime() + 15_000_000_000L;
        while (true) {
            idle(50);
            T v = value.get();
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets background work started now come back and run (about ms of real time). */
    public static void settle(long ms) {
        long end = System.nanoTime() + ms * 1_000_000L;
        while (System.nanoTime() < end) {
            idle(50);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        idle(0);
    }

    // ------------------------------------------------------------------ activities

    /** The manifest's launcher intent, as the home screen would start it. */
    public static Intent launcherIntent() {
        PackageManager pm = app().getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(app().getPackageName());
        if (intent == null) {
            throw new AssertionError("the manifest names no launcher activity");
        }
        return intent;
    }

    /** Builds, creates, starts and resumes the activity the intent names. */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A launch(Intent intent) {
        if (intent.getComponent() == null) {
            throw new AssertionError("not an intent for one of the app's screens: " + intent);
        }
        try {
            Class<A> cls = (Class<A>) Class.forName(intent.getComponent().getClassName());
            ActivityController<A> c = Robolectric.buildActivity(cls, intent);
            controllers.add(c);
            c.setup();
            idle(0);
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity the app asked to start (or null), taken off the queue. */
    public static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /**
     * Waits until the app asks for another activity, then does the system's part: the one in
     * front pauses, the new one comes up, and the old one stops (and is destroyed when finishing).
     */
    public static <A extends Activity> A follow(Activity from) {
        Intent next = waitFor("the next screen after " + from.getClass().getSimpleName(),
                () -> shadowOf(app()).getNextStartedActivity());
        ActivityController<? extends Activity> old = controllerOf(from);
        if (old != null && !from.isDestroyed()) {
            old.pause();
        }
        A a = launch(next);
        if (old != null && !from.isDestroyed()) {
            old.stop();
            if (from.isFinishing()) {
                old.destroy();
                controllers.remove(old);
            }
        }
        return a;
    }

    private static ActivityController<? extends Activity> controllerOf(Activity a) {
        for (ActivityController<? extends Activity> c : controllers) {
            if (c.get() == a) {
                return c;
            }
        }
        return null;
    }

    /** Grants what the activity asked for at the system's permission prompt and tells it. */
    public static void grantRequestedPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        // The system's prompt is an activity of its own; the host answers for it.
        Intent prompt = shadowOf(app()).peekNextStartedActivity();
        if (prompt != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(prompt.getAction())) {
            shadowOf(app()).getNextStartedActivity();
        }
        shadowOf(app()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /**
     * From the manifest's launcher to MainTabActivity, the way a user goes: "确定" on the
     * permission notice (the host grants the system prompt), the guide's button if the guide
     * shows. onScreen sees each screen when it has come up.
     */
    public static MainTabActivity startToHome(java.util.function.Consumer<Activity> onScreen) {
        Activity screen = launch(launcherIntent());
        onScreen.accept(screen);
        Dialog notice = showingDialog();
        if (screen instanceof WelcomeActivity && notice instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) notice).getButton(android.content.DialogInterface.BUTTON_POSITIVE)
                    .performClick();
            idle(0);
            grantRequestedPermissions(screen);
        }
        while (!(screen instanceof MainTabActivity)) {
            screen = follow(screen);
            settle(300);
            onScreen.accept(screen);
            if (screen instanceof GuestLoginActivity) {
                screen.findViewById(R.id.guide_enter).performClick();
            }
        }
        return (MainTabActivity) screen;
    }

    /**
     * Taps the tab at index, then draws the frames that move its pager there: the host has no
     * screen, so nothing else would let the pager's scroll settle (a pager's longest is 600 ms).
     */
    public static void selectTab(com.google.android.material.tabs.TabLayout tabs,
                                 androidx.viewpager.widget.ViewPager pager, int index) {
        tabs.getTabAt(index).select();
        for (int frame = 0; frame < 40; frame++) {
            pager.computeScroll();
            idle(16);
        }
    }

    /** The dialog shown last, if it still shows. */
    public static Dialog showingDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /**
     * Logs in as the stand-in's user with this mobile through the app's own LoginApi (SMS code,
     * then login) and keeps the session as the login screens do.
     */
    public static void loginAs(String mobile) {
        try {
            LoginApi api = new LoginApi();
            api.getVerifyCode(mobile);
            String json = api.loginWithVerifyCode(mobile, ApiStubServer.verificationCode(mobile));
            org.json.JSONObject o = new org.json.JSONObject(json);
            UserSession.getInstance().saveLogin(String.valueOf(o.getJSONObject("user").getLong("id")),
                    o.getString("token"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    // ------------------------------------------------------------------ the home feed

    public static MainRecommendTabFragment recommendFeed(MainTabActivity main) {
        Fragment home = main.getCurrentFragment();
        if (!(home instanceof MainTabFragment)) {
            return null;
        }
        Fragment page = ((MainTabFragment) home).fragments.get(0);
        return page instanceof MainRecommendTabFragment ? (MainRecommendTabFragment) page : null;
    }

    /** Waits until the home recommend feed shows its first page. */
    public static MainRecommendTabFragment waitForFeed(MainTabActivity main) {
        return waitFor("the home feed", () -> {
            MainRecommendTabFragment f = recommendFeed(main);
            return f != null && f.adapter != null && f.adapter.getItemCount() > 0 && f.pageNum > 0 ? f : null;
        });
    }

    /** The texts of all the feed's cells, bound one by one (the screen shows only the first few). */
    public static List<String> feedTexts(BaseListTabOptionFragment<?> feed) {
        List<String> out = new ArrayList<>();
        androidx.recyclerview.widget.RecyclerView list = feed.recyclerView;
        for (int i = 0; i < feed.adapter.getItemCount(); i++) {
            com.talbevia.framework.cement.BaseViewHolder holder =
                    feed.adapter.createViewHolder(list, feed.adapter.getItemViewType(i));
            feed.adapter.bindViewHolder(holder, i);
            out.addAll(visibleTexts(holder.itemView));
        }
        return out;
    }

    /** The view of the cell at position, made and bound as the list would when it scrolls there. */
    public static View bindCell(com.talbevia.framework.cement.CellAdapter adapter, ViewGroup parent, int position) {
        com.talbevia.framework.cement.BaseViewHolder holder =
                adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    // ------------------------------------------------------------------ what is on screen

    /** The non-empty texts of the shown TextViews (and their hints) under root, in tree order. */
    public static List<String> visibleTexts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t == null || t.length() == 0) {
                t = ((TextView) v).getHint();
            }
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    public static List<String> screenTexts(Activity a) {
        return visibleTexts(a.getWindow().getDecorView());
    }

    /** One screen for the launcher's print-out: its class, its texts and a dialog over it. */
    public static String describe(Activity a) {
        StringBuilder sb = new StringBuilder();
        sb.append("== ").append(a.getClass().getName()).append('\n');
        for (String t : screenTexts(a)) {
            sb.append("   ").append(t.replace('\n', ' ')).append('\n');
        }
        Dialog d = showingDialog();
        if (d != null && d.getWindow() != null) {
            sb.append("   -- dialog ").append(d.getClass().getSimpleName()).append('\n');
            for (String t : visibleTexts(d.getWindow().getDecorView())) {
                sb.append("      ").append(t.replace('\n', ' ')).append('\n');
            }
        }
        return sb.toString();
    }
}
