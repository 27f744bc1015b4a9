package app.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.talbevia.find.AppHost;
import com.talbevia.find.R;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * ImageLoader through Glide's CustomRequestManager into an ImageView, with
 * MMGlideModule's pools and disk cache.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @BeforeClass
    public static void standIn() {
        AppHost.server();
    }

    @Before
    public void fresh() {
        AppHost.reset();
        // Glide is one per JVM; this test's application builds it anew
        Glide.tearDown();
    }

    @Test
    public void loadsIntoTheViewWithPlaceholderCornersAndCallback() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        ImageView view = new ImageView(activity);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        root.addView(view, new FrameLayout.LayoutParams(48, 32));
        activity.setContentView(root);

        List<String> events = new ArrayList<>();
        Bitmap[] loaded = new Bitmap[1];
        ImageCallback<Bitmap> callback = new ImageCallback<Bitmap>() {
            @Override
            public void onStart() {
                events.add("start " + (view.getDrawable() instanceof ColorDrawable));
            }

            @Override
            public void onSuccess(Bitmap bitmap) {
                loaded[0] = bitmap;
            }

            @Override
            public void onFailure() {
                events.add("failure " + (view.getDrawable() instanceof ColorDrawable));
            }
        };
        String url = AppHost.server().baseUrl() + "/files/seed/a206.png";
        ImageLoader.forUrl(url).setPlaceholder(R.color.application_divider_line).setPadding(8, 8, 0, 0)
                .into(activity, view, callback);

        // the placeholder shows while the picture loads; the 64x64 picture comes cropped to the view
        assertEquals("start true", events.get(0));
        Bitmap bitmap = AppHost.waitFor("the picture", () -> loaded[0]);
        assertEquals(48, bitmap.getWidth());
        assertEquals(32, bitmap.getHeight());
        assertTrue(view.getDrawable() instanceof BitmapDrawable);
        assertEquals(bitmap, ((BitmapDrawable) view.getDrawable()).getBitmap());

        // MMGlideModule: the downloaded bytes are kept in ImageLoader.cacheDir, two levels down
        File cacheDir = ImageLoader.cacheDir;
        List<File> entries;
        try (Stream<java.nio.file.Path> walk = Files.walk(cacheDir.toPath())) {
            entries = walk.map(java.nio.file.Path::toFile)
                    .filter(f -> cacheDir.toPath().relativize(f.toPath()).toString()
                            .matches("[0-9a-f]{2}/[0-9a-f]{2}/[0-9a-f]{64}\\.0"))
                    .collect(Collectors.toList());
        }
        assertEquals(1, entries.size());
        byte[] served;
        try (InputStream in = new URL(url).openStream()) {
            served = in.readAllBytes();
        }
        assertArrayEquals(served, Files.readAllBytes(entries.get(0).toPath()));
        assertEquals(5 * 1024 * 1024, ((LruBitmapPool) Glide.get(activity).getBitmapPool()).getMaxSize());

        // a drawable of the app's own, with its corners
        loaded[0] = null;
        ImageLoader.forResource(R.drawable.img_main_detail).setPadding(4, 4, 4, 4).into(activity, view, callback);
        assertEquals(48, AppHost.waitFor("the drawable", () -> loaded[0]).getWidth());

        // a picture the server does not have: the callback hears of it, the placeholder stays
        ImageLoader.forUrl(AppHost.server().baseUrl() + "/files/seed/missing.png")
                .setPlaceholder(R.color.application_divider_line).into(activity, view, callback);
        AppHost.waitFor("the failure", () -> events.contains("failure true"));

        // unasked, the app's default placeholder stays for a picture that fails
        events.clear();
        ImageLoader.forUrl(AppHost.server().baseUrl() + "/files/seed/missing.png").into(activity, view, callback);
        AppHost.waitFor("the failure", () -> events.contains("failure true"));

        // a round picture, as the me tab's avatar asks for: a circle cut from the 48x32 crop
        loaded[0] = null;
        ImageLoader round = ImageLoader.forUrl(url);
        round.circleCrop = true;
        round.into(activity, view, callback);
        assertEquals(32, AppHost.waitFor("the round picture", () -> loaded[0]).getWidth());
    }
}
