package com.talbevia.find;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.download.DownloadManager;
import app.login.LoginApi;

/** the welcome screen offers a new release; the APK downloads and goes to the installer. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    @BeforeClass
    public static void standIn() {
        AppHost.server();
    }

    @Before
    @After
    public void fresh() {
        AppHost.reset();
    }

    /** Starts the app from the launcher (storage already granted) and waits for the update tip. */
    private static WelcomeActivity launchToUpdateTip(String description) {
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET);
        WelcomeActivity welcome = AppHost.launch(AppHost.launcherIntent());
        List<String> texts = AppHost.visibleTexts(tip().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("升级提醒") && texts.contains(description));
        return welcome;
    }

    private static AlertDialog tip() {
        return AppHost.waitFor("the update tip",
                () -> AppHost.showingDialog() instanceof AlertDialog ? (AlertDialog) AppHost.showingDialog() : null);
    }

    private static List<Notification> notifications() {
        NotificationManager nm = (NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    /** The file the installer is handed, in the app's download directory. */
    private static byte[] read(Intent install) throws Exception {
        String path = install.getData().getPath();
        assertTrue(path, path.startsWith("/external/") && path.endsWith("/adventure/app-38.apk"));
        return Files.readAllBytes(new File(DownloadManager.config.directory, "app-38.apk").toPath());
    }

    @Test
    public void forcedUpdateDownloadsWithANotificationAndOpensTheInstaller() throws Exception {
        String apk = AppHost.server().release(38, "1.2.4", "修复了一些问题，请升级", true);
        WelcomeActivity welcome = launchToUpdateTip("修复了一些问题，请升级");
        tip().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent install = AppHost.waitFor("the installer", AppHost::nextStarted);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.talbevia.find.fileprovider", install.getData().getAuthority());
        assertArrayEquals(new LoginApi().download(apk), read(install));
        assertTrue(welcome.isFinishing());

        // the progress notification ends as "done" and opens the same file
        List<Notification> shown = notifications();
        assertEquals(1, shown.size());
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(install.getData(), open.getData());
    }

    @Test
    public void optionalUpdateCanBeSkippedOrDownloadedQuietly() throws Exception {
        String apk = AppHost.server().release(38, "1.2.4", "新版本上线了", false);
        WelcomeActivity welcome = launchToUpdateTip("新版本上线了");

        // "取消": the app goes on to its first screen and downloads nothing
        tip().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(GuestLoginActivity.class, AppHost.follow(welcome).getClass());
        AppHost.settle(300);
        assertEquals(null, AppHost.nextStarted());
        AppHost.closeAll();

        // "确定": the app goes on at once; the APK comes down without a notification, then the installer opens
        welcome = launchToUpdateTip("新版本上线了");
        tip().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the download runs beside the app going on, so the two may start in either order
        List<Intent> started = new java.util.ArrayList<>();
        AppHost.waitFor("the next screen and the installer", () -> {
            Intent i = AppHost.nextStarted();
            if (i != null) {
                started.add(i);
            }
            return started.size() == 2 ? started : null;
        });
        Intent install = started.get(0).getComponent() == null ? started.get(0) : started.get(1);
        Intent next = started.get(install == started.get(0) ? 1 : 0);
        assertEquals(GuestLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertArrayEquals(new LoginApi().download(apk), read(install));
        assertTrue(notifications().isEmpty());
    }
}
