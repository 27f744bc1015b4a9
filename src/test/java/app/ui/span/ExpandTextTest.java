/*
 * Sets five one-line paragraphs on an ExpandTextView with a two-line limit, then checks the cut
 * layout: two lines ending in an ellipsis and one link span over the last two characters, drawn
 * without underline. A tap inside that span must replace the text with the full content.
 */
package app.ui.span;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

import com.talbevia.find.AppHost;
import com.talbevia.framework.ui.expandtextview.ExpandTextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** a long text cut to its lines ends in a "全文" link that opens the whole text. */
@RunWith(RobolectricTestRunner.class)
public class ExpandTextTest {

    @BeforeClass
    public static void standIn() {
        AppHost.server();
    }

    /**
     * Sends down then up at one point, so the view receives a complete tap.
     */
    private static void tap(View view, float x, float y) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void cutTextEndsInALinkThatExpandsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExpandTextView text = new ExpandTextView(activity);
        activity.setContentView(text);
        StringBuilder content = new StringBuilder();
        // one line a paragraph (text measuring here breaks lines only at line ends)
        for (int i = 1; i <= 5; i++) {
            // Each paragraph ends in a newline, so the full text has five lines and a trailing
            // break.
            content.append("第").append(i).append("段经历。\n");
        }
        text.setEllipsizedText(content.toString(), 2);
        AppHost.idle(0);

        Layout cut = text.getLayout();
        CharSequence shown = cut.getText();
        assertEquals(2, cut.getLineCount());
        // The ellipsis, three spaces and the link text take the place of the rest of the second
        // line.
        assertTrue(shown.toString().endsWith("...   全文"));
        ClickableLinkSpan[] links = ((Spanned) shown).getSpans(0, shown.length(), ClickableLinkSpan.class);
        assertEquals(1, links.length);
        // length - 2 puts the span over exactly the two link characters at the very end.
        assertEquals(shown.length() - 2, ((Spanned) shown).getSpanStart(links[0]));
        TextPaint paint = new TextPaint();
        // A plain ClickableSpan turns underline on here; this span must leave it off.
        links[0].updateDrawState(paint);
        assertFalse(paint.isUnderlineText());

        // a tap on "全文" shows all of it
        tap(text, cut.getPrimaryHorizontal(shown.length() - 1), cut.getLineTop(1) + 1);
        AppHost.idle(0);
        // The expanded layout holds the whole content, newlines included, and no link text.
        assertEquals(content.toString(), text.getLayout().getText().toString());
        assertTrue(text.getLayout().getLineCount() > 2);
    }
}
