/*
 * Remembers, per page, which item strings have already been seen, so callers can tell repeats from
 * first appearances. A page is keyed by the class name of the innermost visible fragment. Tab
 * group activities defer to their current fragment, and a TabGroupFragment defers to its own
 * current child; when nothing is shown, the outer class name is used. Records live in an LRU cache
 * of five pages, so a sixth distinct page evicts the least recently used page's set.
 */
package app.tabs;

import android.content.Context;
import android.util.LruCache;

import com.talbevia.framework.base.BaseScrollTabGroupActivity;
import com.talbevia.framework.base.BaseTabGroupActivity;

import app.core.base.presenter.BaseFragment;
import app.core.base.presenter.BaseFragment2;
import app.core.base.presenter.TabGroupFragment;

import java.util.HashSet;
import java.util.Set;

/**
 * 记录每个页面已出现过的条目，用于判断是否重复
 * {@link #checkAndMarkVisited(Context, String)}
 * 页面以当前显示的 Fragment（无则为 Activity）的类名作为key，最多保留5个页面的记录
 */
public class PageVisitTracker {

    public static LruCache<String, Set<String>> visitedPages = new LruCache<>(5);
    public static String lastPageKey = null;

    /**
     * 页面key
     */
    public static String getPageKey(Context context) {
        // Each of the two tab group activity types exposes a different fragment type, so each is
        // handled in its own branch.
        if (context instanceof BaseTabGroupActivity) {
            BaseFragment fragment = ((BaseTabGroupActivity) context).getCurrentFragment();
            if (fragment == null)
                return context.getClass().getName();
            return getPageKey(fragment);
        } else if (context instanceof BaseScrollTabGroupActivity) {
            BaseFragment2 fragment = ((BaseScrollTabGroupActivity) context).getCurrentFragment();
            if (fragment == null)
                return context.getClass().getName();
            return getPageKey(fragment);
        }

        return context.getClass().getName();
    }

    /**
     * A nested tab group resolves one level deeper, to its current child; without a child, the
     * group's own class name is the key.
     */
    public static String getPageKey(BaseFragment fragment) {
        if (fragment instanceof TabGroupFragment) {
            BaseFragment2 fragment2 = ((TabGroupFragment) fragment).getCurrentFragment();
            if (fragment2 != null) {
                return fragment2.getClass().getName();
            }
        }
        return fragment.getClass().getName();
    }

    /**
     * Returns false and records the item the first time it appears on a page. A second call with
     * the same page and item returns true.
     */
    public static boolean checkAndMarkVisited(Context context, String item) {
        String pageKey = getPageKey(context);

        // get refreshes this page's recency in the LRU cache, so pages checked often are kept.
        Set<String> container = visitedPages.get(pageKey);
        if (container == null) {
            container = new HashSet<>();
            visitedPages.put(pageKey, container);
        }
        if (container.contains(item)) {
            return true;
        } else {
            container.add(item);
            return false;
        }

    }
}
