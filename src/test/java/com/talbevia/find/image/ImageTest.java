/*
 * Covers the media picker, its preview, the video player, cropping, and the image browser. Before
 * each test FakeMediaStore is installed empty, and the test then adds the pictures and videos it
 * needs. The developer MainActivity acts as the screen that asks for a picker. Each started intent
 * is taken with nextStarted and built with launch, and returnResult carries the callee's result
 * back to the caller under the original request.
 */
package com.talbevia.find.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talbevia.find.AppHost;
import com.talbevia.find.MainActivity;
import com.talbevia.find.R;
import com.talbevia.find.image.browser.ImageBrowserActivity;
import com.talbevia.find.image.browser.OptActionDialog;
import com.talbevia.find.image.crop.ImageCropActivity;
import com.talbevia.find.image.multipic.ImagePreviewActivity;
import com.talbevia.find.image.multipic.MultiPicActivity;
import com.talbevia.find.image.multipic.Photo;
import com.talbevia.find.image.multipic.VideoPlayActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** picking pictures and videos, previewing, cropping, browsing and saving a picture. */
@RunWith(RobolectricTestRunner.class)
public class ImageTest {

    /**
     * Runs once, before any test in the class.
     */
    @BeforeClass
    public static void standIn() {
        AppHost.server();
    }

    @Before
    public void fresh() {
        AppHost.reset();
        // The gallery is emptied on every test, so file names and row ids start again from 1.
        FakeMediaStore.install();
    }

    @After
    public void close() {
        // Only AppHost is reset after the test, and the gallery is rebuilt on the next test's
        // start.
        AppHost.reset();
    }

    /** The app's developer screen, used as the screen that asks for a picker. */
    static MainActivity host() {
        return AppHost.launch(new Intent(AppHost.app(), MainActivity.class));
    }

    /** The grid cell at pos, as laid out on the screen. */
    static View cell(RecyclerView grid, int pos) {
        // A holder exists only for a laid-out position. Scrolling there and then idling lets
        // layout happen first, otherwise findViewHolderForAdapterPosition would give null.
        grid.scrollToPosition(pos);
        AppHost.idle(0);
        return grid.findViewHolderForAdapterPosition(pos).itemView;
    }

    static void returnResult(Activity caller, Intent request, Activity callee) {
        // The wait holds until the callee finishes. Its code and intent are then delivered to the
        // caller under the original request, and idling lets the caller act on them.
        AppHost.waitFor("the result of " + callee.getClass().getSimpleName(), callee::isFinishing);
        shadowOf(caller).receiveResult(request, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        AppHost.idle(0);
    }

    @Test
    public void picturesArePickedAndChangedInThePreview() throws Exception {
        // Pictures a, b and c are added in that order, then a video. Listed newest first they read
        // c, b, a.
        String a = FakeMediaStore.addPicture("Camera", 200, 150);
        String b = FakeMediaStore.addPicture("Camera", 150, 200);
        String c = FakeMediaStore.addPicture("Screenshots", 120, 120);
        FakeMediaStore.addVideo("Camera", 5000);
        MainActivity host = host();
        host.findViewById(R.id.muti_pic).performClick();
        Intent request = AppHost.nextStarted();
        MultiPicActivity picker = AppHost.launch(request);
        RecyclerView grid = picker.findViewById(R.id.rl_recycler);
        // the camera cell, then the pictures newest first; no video in a picture picker
        AppHost.waitFor("the gallery", () -> grid.getAdapter().getItemCount() == 4);
        assertEquals(Arrays.asList(c, b, a), Arrays.asList(picker.presenter.getCurrentMedias().stream()
                .map(p -> p.path).toArray()));

        // Because of the camera cell, grid position 1 is c and position 3 is a. a is picked
        // second, so its badge reads "2".
        cell(grid, 1).findViewById(R.id.media_select).performClick();
        cell(grid, 3).findViewById(R.id.media_select).performClick();
        assertEquals("完成(2)", picker.finishBtn.getText().toString());
        assertEquals("2", ((TextView) cell(grid, 3).findViewById(R.id.media_select)).getText().toString());

        // the preview opens at the tapped picture; taking the first back leaves one
        cell(grid, 1).findViewById(R.id.media_image).performClick();
        Intent previewRequest = AppHost.nextStarted();
        // turned with the screen, the preview is made anew on the same pictures
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, previewRequest)
                .setup().recreate().get();
        assertEquals("已选中（2)", preview.img_count.getText().toString());
        // The preview opened at c, so unchecking leaves only a. After the result comes back, the
        // picker shows 完成(1) and finishes with [a].
        preview.checkView.performClick();
        assertEquals("已选中（1)", preview.img_count.getText().toString());
        preview.backIv.performClick();
        returnResult(picker, previewRequest, preview);
        assertEquals("完成(1)", picker.finishBtn.getText().toString());

        picker.finishBtn.performClick();
        AppHost.waitFor("the picker's result", picker::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(List.of(a), shadowOf(picker).getResultIntent().getStringArrayListExtra("data"));
    }

    @Test
    public void aVideoPickerPlaysAVideoAndReturnsItAtOnce() throws Exception {
        FakeMediaStore.addPicture("Camera", 200, 150);
        String video = FakeMediaStore.addVideo("Camera", 5000);
        MainActivity host = host();
        MultiPicActivity.launchMultiPic(host, MultiPicActivity.TYPE_VIDEO, 1, 7);
        MultiPicActivity picker = AppHost.launch(AppHost.nextStarted());
        RecyclerView grid = picker.findViewById(R.id.rl_recycler);
        // One picture and one video are in the store, and the video picker lists exactly one item.
        AppHost.waitFor("the videos", () -> grid.getAdapter().getItemCount() == 1);

        // tapping the video plays it
        cell(grid, 0).findViewById(R.id.media_image).performClick();
        VideoPlayActivity player = AppHost.follow(picker);
        assertEquals(video, player.getIntent().getStringExtra("path"));
        assertNotNull(player.videoView.getPlayer());
        // All screens are closed so the second round starts from a new host.
        AppHost.closeAll();

        host = host();
        MultiPicActivity.launchMultiPic(host, MultiPicActivity.TYPE_VIDEO, 1, 7);
        MultiPicActivity again = AppHost.launch(AppHost.nextStarted());
        RecyclerView grid2 = again.findViewById(R.id.rl_recycler);
        AppHost.waitFor("the videos", () -> grid2.getAdapter().getItemCount() == 1);
        // In this picker, selecting the video finishes at once. The Photo parcel comes back under
        // "video" with its path and its 5000 ms duration.
        cell(grid2, 0).findViewById(R.id.media_select).performClick();
        AppHost.waitFor("the picker's result", again::isFinishing);
        Photo picked = shadowOf(again).getResultIntent().getParcelableExtra("video");
        assertEquals(video, picked.path);
        assertEquals(5000L, picked.duration);
    }

    @Test
    public void aPictureTooSmallToCropIsRefused() throws Exception {
        // A 60 x 80 picture is too small to crop. The crop screen finishes straight away with
        // CROP_SIZE_ERROR and writes no output file.
        String small = FakeMediaStore.addPicture("Camera", 60, 80);
        MainActivity host = host();
        String out = new File(AppHost.app().getCacheDir(), "crop.jpg").getAbsolutePath();
        ImageCropActivity.cropImage(host, small, out, 1, 1, 9);
        ImageCropActivity crop = AppHost.launch(AppHost.nextStarted());
        assertTrue(crop.isFinishing());
        assertEquals(ImageCropActivity.CROP_SIZE_ERROR, shadowOf(crop).getResultCode());
        assertTrue(!new File(out).exists());
    }

    @Test
    public void theBrowserShowsPicturesAndSavesOne() throws Exception {
        String base = AppHost.server().baseUrl() + "/files/seed/";
        MainActivity host = host();
        // The browser opens on index 1, the second URL.
        ImageBrowserActivity.start(host, new ArrayList<>(List.of(base + "u1.png", base + "u2.png")), 1, null);
        ImageBrowserActivity browser = AppHost.follow(host);
        assertEquals(1, browser.viewPager.getCurrentItem());

        // Pages are tagged with their position, so tag 1 finds the page showing u2.png.
        View page = browser.viewPager.findViewWithTag(1);
        page.findViewById(R.id.imageview).performLongClick();
        // A long press opens the options dialog for the picture on that page.
        OptActionDialog options = (OptActionDialog) ShadowDialog.getLatestDialog();
        assertEquals(base + "u2.png", options.imageUrl);
        options.findViewById(R.id.savePic).performClick();
        // saved into the pictures folder and handed to the media scanner
        Intent scan = AppHost.waitFor("the saved picture", () -> shadowOf(AppHost.app()).getBroadcastIntents().stream()
                .filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())).findFirst().orElse(null));
        // The saved file's path is taken from the scan broadcast's data URI.
        File saved = new File(scan.getData().getPath());
        // The file must land directly in the public Pictures directory and must not be empty.
        assertEquals(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES)
                .getAbsolutePath(), saved.getParent());
        assertTrue(saved.length() > 0);
    }
}
