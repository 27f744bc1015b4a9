package app.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.talbevia.find.AppHost;
import com.talbevia.framework.R;
import com.talbevia.framework.ui.RoundFrameLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLegacyCanvas;

/** rounded corners and divider lines drawn as a view's attributes ask. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @BeforeClass
    public static void standIn() {
        AppHost.server();
    }

    /** Lays the view out at 200x100 and gives a canvas of that size. */
    private static Canvas laidOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 100);
        return new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
    }

    @Test
    public void roundsTheChosenCornersAndDrawsTheChosenLines() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        float density = activity.getResources().getDisplayMetrics().density;

        // radius 6dp from the layout; only the top corners rounded, the bottom ones squared again
        AttributeSet round = Robolectric.buildAttributeSet().addAttribute(R.attr.roundRadius, "6dp").build();
        RoundFrameLayout frame = new RoundFrameLayout(activity, round);
        Canvas drawn = laidOut(frame);
        frame.setCorners(0x1 | 0x2);
        frame.draw(drawn);
        ShadowLegacyCanvas canvas = Shadow.extract(drawn);
        ShadowCanvas.RoundRectPaintHistoryEvent mask = canvas.getDrawnRoundRect(0);
        float r = 6 * density;
        assertEquals(r, mask.rx, 0.01f);
        assertEquals(200f, mask.right, 0f);
        assertEquals(2, canvas.getRectPaintHistoryCount());
        assertEquals(100f - r, canvas.getDrawnRect(0).top, 0.01f);
        assertEquals(0f, canvas.getDrawnRect(0).left, 0f);
        assertEquals(200f - r, canvas.getDrawnRect(1).left, 0.01f);

        // a top line and the default bottom line, 16px in from the left and 8px from the right,
        // in the divider colour since the layout names none
        AttributeSet lines = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.drawTopLine, "true")
                .addAttribute(R.attr.lineLeftMargin, "16px")
                .addAttribute(R.attr.lineRightMargin, "8px").build();
        DividerLineDrawer divider = new DividerLineDrawer();
        divider.init(activity, lines);
        View view = new View(activity);
        drawn = laidOut(view);
        divider.draw(view, drawn);
        canvas = Shadow.extract(drawn);
        assertEquals(2, canvas.getLinePaintHistoryCount());
        ShadowCanvas.LinePaintHistoryEvent top = canvas.getDrawnLine(0);
        ShadowCanvas.LinePaintHistoryEvent bottom = canvas.getDrawnLine(1);
        assertEquals("16.0,1.0 192.0,1.0", top.startX + "," + top.startY + " " + top.stopX + "," + top.stopY);
        assertEquals("16.0,99.0 192.0,99.0", bottom.startX + "," + bottom.startY + " " + bottom.stopX + "," + bottom.stopY);
        assertEquals(activity.getResources().getColor(R.color.application_divider_line), top.paint.getColor());
    }
}
