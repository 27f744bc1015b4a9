/*
 * Launches the screen and reads its toolbar's first menu item. It then walks the toolbar's view
 * tree for shown TextViews carrying that title; exactly one match means the item stands on the bar
 * itself. Clicking that view must start the record screen, which is read back through
 * AppHost.nextStarted.
 */
package app.ui.toolbar;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.talbevia.find.AppHost;
import com.talbevia.find.user.view.FlowerGotoActivity;
import com.talbevia.find.user.view.MyFlowerRecordActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** a screen's menu item stands on its toolbar and opens what the screen wires to it. */
@RunWith(RobolectricTestRunner.class)
public class ToolbarHelperTest {

    @BeforeClass
    public static void standIn() {
        AppHost.server();
    }

    @Before
    public void fresh() {
        AppHost.reset();
    }

    /**
     * Depth-first walk in which a TextView counts only when its text equals the given string and
     * isShown holds, that is, it and every ancestor are visible and attached.
     */
    private static void collect(View v, String text, List<View> out) {
        // contentEquals compares any CharSequence, so styled text with the same characters matches
        // too.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), text, out);
            }
        }
    }

    @Test
    public void menuItemShowsOnTheBarAndOpensItsScreen() {
        FlowerGotoActivity screen = AppHost.launch(new Intent(AppHost.app(), FlowerGotoActivity.class));
        Toolbar toolbar = screen.getToolbar();
        MenuItem item = toolbar.getMenu().getItem(0);
        assertEquals("红花记录", item.getTitle().toString());

        // on the bar itself, not in the overflow: the user taps it there
        List<View> shown = new ArrayList<>();
        collect(toolbar, "红花记录", shown);
        // More than one match would leave the click below ambiguous.
        assertEquals(1, shown.size());
        shown.get(0).performClick();
        Intent next = AppHost.nextStarted();
        assertEquals(MyFlowerRecordActivity.class.getName(), next.getComponent().getClassName());
    }
}
