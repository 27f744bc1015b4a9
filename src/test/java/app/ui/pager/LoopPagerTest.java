package app.ui.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.talbevia.find.AppHost;
import com.talbevia.find.R;
import com.talbevia.find.common.api.UserApi;
import com.talbevia.find.common.cell.BannerCell;
import com.talbevia.framework.cement.BaseViewHolder;
import com.talbevia.framework.cement.CellAdapter;
import com.talbevia.framework.domain.Banner;
import com.talbevia.framework.ui.banner.BannerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * LoopPagerAdapter with TaskScheduler: the banner carousel loops its pages endlessly, turns every 5 s by its
 * tagged task, holds while touched and stops when it leaves the window.
 */
@RunWith(RobolectricTestRunner.class)
public class LoopPagerTest {

    @BeforeClass
    public static void standIn() {
        AppHost.server();
    }

    @Before
    public void fresh() {
        AppHost.reset();
    }

    /** The page the pager shows once its scroll has run its frames (no drawing here runs them). */
    private static View shownPage(ViewPager pager) {
        for (int frame = 0; frame < 100; frame++) {
            AppHost.idle(16);
            pager.computeScroll();
        }
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page at " + pager.getScrollX());
    }

    private static void touch(View view, int action) {
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void bannersLoopTurnByTheClockAndHoldWhileTouched() {
        List<Banner> banners = UserApi.getInstance().getBanner(3);
        int n = banners.size();
        assertTrue(n > 1);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        CellAdapter adapter = new CellAdapter();
        list.setAdapter(adapter);
        activity.setContentView(list);
        BannerCell cell = new BannerCell(activity, banners, null);
        adapter.addCell(cell);
        AppHost.idle(0);
        BannerView banner = list.getChildAt(0).findViewById(R.id.bannerView);
        ViewPager pager = banner.viewPager;
        int start = pager.getCurrentItem();
        assertEquals(n * 100 + 3, start);
        assertEquals(start % n, banner.currentIndicator);

        // 5 s on, the next page; a tap on it opens its banner's page
        AppHost.idle(5000);
        assertEquals(start + 1, pager.getCurrentItem());
        shownPage(pager).findViewById(R.id.image).performClick();
        Intent opened = AppHost.nextStarted();
        assertEquals(banners.get((start + 1) % n).getParams(), opened.getStringExtra("key_url"));

        // a finger on it holds the page, the clock goes on when it lifts
        touch(banner, MotionEvent.ACTION_DOWN);
        AppHost.idle(5000);
        assertEquals(start + 1, pager.getCurrentItem());
        touch(banner, MotionEvent.ACTION_UP);
        AppHost.idle(5000);
        assertEquals(start + 2, pager.getCurrentItem());

        // out of the window its task is cancelled
        activity.setContentView(new View(activity));
        AppHost.idle(15000);
        assertEquals(start + 2, pager.getCurrentItem());

        // the row bound again to twice the banners takes them all, the shown page's dot marked
        List<Banner> more = new ArrayList<>(banners);
        more.addAll(banners);
        cell.setBanners(more);
        adapter.bindViewHolder((BaseViewHolder) list.getChildViewHolder(list.getChildAt(0)), 0);
        assertEquals(2 * n, banner.indicators.length);
        assertEquals(pager.getCurrentItem() % (2 * n), banner.currentIndicator);
    }
}
