package com.talbevia.find.user;

import com.talbevia.find.AppHost;
import com.talbevia.find.common.BaseListTabOptionFragment;
import com.talbevia.framework.base.BaseScrollTabGroupActivity;

/** The user's part on a tabbed screen: tapping a tab and waiting for its list. */
final class TabPages {

    private TabPages() {
    }

    /**
     * Taps a tab. The pager scrolls to its page on the frames that follow; the host draws none,
     * so it runs the scroll's last frames itself.
     */
    static void select(BaseScrollTabGroupActivity tabs, int index) {
        tabs.getTabLayout().getTabAt(index).select();
        AppHost.idle(1000);
        tabs.viewPager.computeScroll();
        tabs.viewPager.computeScroll();
        AppHost.idle(0);
    }

    /** The current tab's list once it has loaded its first page. */
    static BaseListTabOptionFragment<?> list(BaseScrollTabGroupActivity tabs) {
        return AppHost.waitFor("the tab's list", () -> {
            Object f = tabs.getCurrentFragment();
            if (!(f instanceof BaseListTabOptionFragment)) return null;
            BaseListTabOptionFragment<?> list = (BaseListTabOptionFragment<?>) f;
            return list.adapter != null && list.pageNum > 0 ? list : null;
        });
    }
}
