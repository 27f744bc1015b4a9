/*
 * Drives Toaster.showWhenForeground from the main thread, from a worker thread and with the
 * process marked as backgrounded, and counts toasts through ShadowToast. A main-thread call shows
 * at once, while the worker's call is counted only after the test idles the main looper. The
 * shared Toaster instance must stay the same across calls.
 */
package app.toast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.view.Gravity;

import com.talbevia.find.AppHost;

import java.util.Collections;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** one centred toast, shown only while the app is in the foreground. */
@RunWith(RobolectricTestRunner.class)
public class ToasterTest {

    @BeforeClass
    public static void standIn() {
        AppHost.server();
    }

    @Before
    public void fresh() {
        AppHost.reset();
    }

    @Test
    public void showsCentredInTheForegroundOnly() throws Exception {
        Toaster.showWhenForeground("已保存");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
        // Kept to check that later calls reuse this Toaster rather than making another.
        Toaster shared = Toaster.instance;

        // from a worker thread it comes on the main thread; empty text shows nothing
        Thread worker = new Thread(() -> Toaster.showWhenForeground("网络异常，请稍后重试"));
        worker.start();
        // join makes sure the worker's call has returned before the main thread idles, so its
        // toast is there to be counted.
        worker.join();
        Toaster.showWhenForeground("");
        AppHost.idle(0);
        // Two: the first toast and the worker's; the empty string added none.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertSame(shared, Toaster.instance);

        // in the background nothing shows
        ActivityManager am = (ActivityManager) AppHost.app().getSystemService(Context.ACTIVITY_SERVICE);
        // Takes the first listed process, marks it cached and installs it as the only one, so the
        // foreground check sees the app in the background.
        ActivityManager.RunningAppProcessInfo info = am.getRunningAppProcesses().get(0);
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(Collections.singletonList(info));
        Toaster.showWhenForeground("后台消息");
        AppHost.idle(0);
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
