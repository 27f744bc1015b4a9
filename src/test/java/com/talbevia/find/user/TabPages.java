package com.talbevia.find.user;

import com.talbevia.find.AppHost;
import com.talbevia.find.common.BaseListTabOptionFragment;
import com.talbevia.framework.base.BaseScrollTabGroupActivity;

/** The user's part on a tabbed screen: tapping a tab and waiting for its list. */
final class TabPages {

    private TabPages() {
    }

    /** Taps a tab and lets its pager settle on the page (AppHost.selectTab). */
    static void select(BaseScrollTabGroupActivity tabs, int index) {
        AppHost.selectTab(tabs.getTabLayout(), tabs.viewPager, index);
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
