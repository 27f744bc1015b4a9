/*
 * Drives the moment and experience publish screens end to end under Robolectric. Each test logs
 * in, launches a publish activity, fills its fields, and plays back by hand what the picker or
 * theme chooser would return. It then sends and reads the stored post back through UserApi. The
 * pick helper taps the add cell and delivers the picker's result, and send taps the enabled button
 * and waits for the screen to finish. Because the started screens are not run on their own, every
 * result reaches the publish screen through receiveResult, and only after the screen has started
 * the matching request.
 */
package com.talbevia.find.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talbevia.find.AppHost;
import com.talbevia.find.R;
import com.talbevia.find.common.BaseListTabOptionFragment;
import com.talbevia.find.common.api.UserApi;
import com.talbevia.find.common.view.BasePublishActivity;
import com.talbevia.find.group.view.PublishExperienceActivity;
import com.talbevia.find.group.view.PublishMomentActivity;
import com.talbevia.find.group.view.ThemeTabActivity;
import com.talbevia.find.image.multipic.MultiPicActivity;
import com.talbevia.find.image.multipic.Photo;
import com.talbevia.framework.domain.Experience;
import com.talbevia.framework.domain.Moment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.graphics.Bitmap;

/** publish a moment (pictures, a theme picked, a video, a link), publish an experience card. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    /**
     * Runs once, before any test in the class.
     */
    @BeforeClass
    public static void standIn() {
        AppHost.server();
    }

    @Before
    @After
    public void fresh() {
        AppHost.reset();
    }

    /** A real small picture on the device, as the gallery would hold it. */
    static String picture(String name) throws Exception {
        // The file goes under the app's own files directory, so the publish screen gets a path it
        // can open. It holds an 8 x 8 bitmap written out as PNG.
        File file = new File(AppHost.app().getFilesDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** Taps the add cell, then hands back what MultiPicActivity returns for the pick. */
    private static void pick(BasePublishActivity<?> publish, Intent picked) {
        // The first add cell must start MultiPicActivity. That request is checked and then
        // answered with RESULT_OK and the given intent, as if the user had picked in the gallery.
        publish.imageLayout.addViews[0].performClick();
        Intent asked = AppHost.nextStarted();
        assertEquals(MultiPicActivity.class.getName(), asked.getComponent().getClassName());
        shadowOf(publish).receiveResult(asked, Activity.RESULT_OK, picked);
    }

    private static byte[] fetch(String url) throws Exception {
        // Reads the whole response body into memory. The tests use it only to prove that a stored
        // attachment URL serves real bytes.
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    private static void send(BasePublishActivity<?> publish) {
        // Asserting first that the button is enabled keeps a disabled button from turning the
        // click into a silent no-op. The screen finishing is then taken as the end of the publish.
        assertTrue(publish.sendBtn.isEnabled());
        publish.sendBtn.performClick();
        AppHost.waitFor("the publish", publish::isFinishing);
    }

    private static Moment newestMine() {
        // Takes entry 0 of the first page of 20 as the post just sent, so these tests assume the
        // list comes newest first. Each call gets its own fresh AtomicBoolean.
        return UserApi.getInstance().getMyMoments(0, 20, new AtomicBoolean()).get(0);
    }

    @Test
    public void momentWithPicturesGoesIntoThePickedTheme() throws Exception {
        AppHost.loginAs("13800000003");
        PublishMomentActivity publish = AppHost.launch(new Intent(AppHost.app(), PublishMomentActivity.class));
        publish.edit_moment.setText("新家的阳台");

        // the theme chooser returns the theme tapped in a channel tab
        publish.publishThemeLayout.themeSelectLayout.performClick();
        // The chooser is the activity the publish screen started, and this mode shows its
        // selectThemeLayout.
        ThemeTabActivity tabs = AppHost.follow(publish);
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.selectThemeLayout).getVisibility());
        // The channel tabs load asynchronously, so the wait holds until all four exist.
        AppHost.waitFor("the channel tabs", () -> tabs.tabLayout.getTabCount() == 4);
        ThemeTest.select(tabs, 1); // 家装
        BaseListTabOptionFragment<?> home = ThemeTest.page(tabs, 1);
        // Tapping the first theme in the channel finishes the chooser, and the next step hands its
        // result code and intent back under the request the publish screen made.
        AppHost.bindCell(home.adapter, home.recyclerView, 0).performClick();
        assertTrue(tabs.isFinishing());
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivityForResult().intent,
                shadowOf(tabs).getResultCode(), shadowOf(tabs).getResultIntent());
        assertEquals("老房翻新", publish.publishThemeLayout.themeName.getText().toString());

        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture("a.png"));
        paths.add(picture("b.png"));
        // Both paths go under the "data" key, the same key MultiPicActivity answers with in
        // ImageTest.
        pick(publish, new Intent().putStringArrayListExtra("data", paths));
        // A picture pick sets type 1, while a link sets type 3.
        assertEquals(1, publish.type);
        send(publish);

        Moment kept = newestMine();
        assertEquals("新家的阳台", kept.getContent());
        // The stored moment carries id 11, the theme shown as 老房翻新 that ThemeTest also opens by
        // that id.
        assertEquals(11L, kept.getThemeId());
        assertEquals(2, kept.getAttachments().size());
        assertTrue(fetch(kept.getAttachments().get(0)).length > 0);
    }

    @Test
    public void momentWithAVideoOrALink() throws Exception {
        AppHost.loginAs("13800000003");
        PublishMomentActivity publish = AppHost.launch(new Intent(AppHost.app(), PublishMomentActivity.class));
        publish.edit_moment.setText("川西随手拍");
        Photo video = new Photo();
        // The video is a 12-byte file. Its length is checked again after upload to show the stored
        // file is the same size.
        video.path = new File(AppHost.app().getFilesDir(), "v.mp4").getAbsolutePath();
        try (FileOutputStream out = new FileOutputStream(video.path)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        // 95000 ms is 95 s, that is 1 min 35 s, which the screen must show as "01:35".
        video.duration = 95000;
        pick(publish, new Intent().putExtra("video", video));
        assertEquals("01:35", ((android.widget.TextView) publish.findViewById(R.id.video_time)).getText().toString());
        send(publish);
        Moment kept = newestMine();
        assertEquals(2, kept.getAttachmentsType());
        assertEquals(12, fetch(kept.getVideoUrl()).length);

        // a link the server reads for its title
        publish = AppHost.launch(new Intent(AppHost.app(), PublishMomentActivity.class));
        publish.edit_moment.setText("这篇攻略不错");
        publish.findViewById(R.id.addLink).performClick();
        assertEquals(View.VISIBLE, publish.addLinkLayout.getVisibility());
        publish.addLinkLayout.linkEdit.setText("https://travel.example/318");
        publish.findViewById(R.id.linkAdd).performClick();
        // publish is reassigned in this test, so the lambda below needs this effectively final
        // copy.
        PublishMomentActivity linking = publish;
        // The link is read asynchronously. currentLink stays null until that read completes, and
        // only then do the type and link layout change.
        AppHost.waitFor("the link read", () -> linking.currentLink != null);
        assertEquals(3, publish.type);
        assertEquals(View.VISIBLE, publish.linkLayout.getVisibility());
        send(publish);
        kept = newestMine();
        assertEquals(3, kept.getAttachmentsType());
        // The expected title is the host part of the entered URL.
        assertEquals("travel.example", kept.getLink().title);
    }

    @Test
    public void experienceCardNeedsItsProblemAndItsExperience() throws Exception {
        AppHost.loginAs("13800000003");
        PublishExperienceActivity publish = AppHost.launch(new Intent(AppHost.app(), PublishExperienceActivity.class));
        publish.edit_moment.setText("先做防水再铺砖");
        // With only the experience text filled, send stays disabled.
        assertFalse(publish.sendBtn.isEnabled());
        publish.contentF.setText("卫生间渗水");
        publish.contentS.setText("楼下天花板发霉");
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture("c.png"));
        pick(publish, new Intent().putStringArrayListExtra("data", paths));

        // whitespace alone is no problem statement
        publish.contentF.setText("  ");
        // The send button is still enabled here, but the blank problem text stops the send with a
        // toast, and the screen stays open.
        publish.sendBtn.performClick();
        assertEquals("难题不能为空", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertFalse(publish.isFinishing());

        publish.contentF.setText("卫生间渗水");
        send(publish);
        Experience kept = UserApi.getInstance().getMyExperiences(0, 20, new AtomicBoolean()).get(0);
        assertEquals("卫生间渗水", kept.getContentF());
        assertEquals("楼下天花板发霉", kept.getContentS());
        // edit_moment becomes contentT, while contentF and contentS keep the problem and its
        // effect.
        assertEquals("先做防水再铺砖", kept.getContentT());
        assertEquals(1, kept.getAttachments().size());
    }
}
