/*
 * Builds a tab bar and a ViewPager from the TabSpec list of onLoadTabs and links them both ways,
 * so a tab tap moves the pager and a swipe selects the tab. Each page the pager selects goes
 * through selectPage, which hides the page shown before, gives the new page this fragment's
 * foreground state and lazy-loads it while this fragment is shown. The adapter puts child pages
 * into fragments as the pager makes them and takes them out as it destroys them; selectPage and
 * the resume/pause overrides reach children only through that map, so a page not yet made misses
 * those calls. When this fragment itself resumes or pauses, it passes the same on to its current
 * child.
 */
package app.core.base.presenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.CustomTabLayout;
import com.google.android.material.tabs.TabLayout;
import com.talbevia.framework.R;

import app.tabs.TabSlidingIndicator;
import app.tabs.TabSpec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment with a tab bar (R.id.tablayout_id) over a pager of child pages (R.id.pagertabcontent),
 * one per TabSpec from onLoadTabs(). The page shown gets the lazy load and the resume/pause
 * dispatch of BaseFragment2; onTabChanged tells of each switch.
 */
public abstract class TabGroupFragment extends BaseFragment2 {

    /**
     * Rebuilt on each onCreateView; the adapter's count, titles and page creation all read it by
     * position.
     */
    public final ArrayList<TabSpec> tabs = new ArrayList<>();
    /** Child pages by pager position; a page's entry goes when the pager destroys it. */
    public final Map<Integer, BaseFragment2> fragments = new HashMap<>();
    public ViewPager viewPager;
    public CustomTabLayout tabLayout;
    public TabsPagerAdapter tabsAdapter;
    /** The page shown now: the pager's first page until another is selected. */
    public int currentTab = -1;

    /**
     * Called on each view creation; null gives a pager with no pages.
     */
    public abstract List<? extends TabSpec> onLoadTabs();

    /**
     * Read once per view creation, before any tab is added.
     */
    public CustomTabLayout.SlidingIndicator getIndicator() {
        return new TabSlidingIndicator();
    }

    public int getTabMode() {
        return TabLayout.MODE_SCROLLABLE;
    }

    /**
     * Called by selectPage only for a page the pager has already made; a page still missing from
     * fragments gets no call.
     */
    public void onTabChanged(int index, BaseFragment2 fragment) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Super inflates getLayout() and runs initViews before the pager and tab bar below are
        // looked up, so on the first creation initViews sees viewPager and tabLayout still null.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The layout must hold both ids; the calls on tabLayout below rely on it.
        viewPager = view.findViewById(R.id.pagertabcontent);
        tabLayout = view.findViewById(R.id.tablayout_id);
        tabLayout.setTabMode(getTabMode());
        tabLayout.setSelectedTabSlidingIndicator(getIndicator());

        // The fragment object outlives onDestroyView, so tabs and pages of the previous view are
        // dropped before loading again.
        tabs.clear();
        fragments.clear();
        tabLayout.removeAllTabs();
        List<? extends TabSpec> newTabs = onLoadTabs();
        if (newTabs != null) {
            for (TabSpec tab : newTabs) {
                tabs.add(tab);
                // Added with select false, so adding never fires tab selection; the tag carries
                // the TabSpec.
                tabLayout.addTab(tabLayout.newTab().setTag(tab), false);
            }
        }
        // Keeps every page alive from any position: with 4 tabs the limit is 3, so all other pages
        // stay made and in fragments; with 0 or 1 tab the limit is 1.
        viewPager.setOffscreenPageLimit(Math.max(1, tabs.size() - 1));
        tabsAdapter = new TabsPagerAdapter();
        viewPager.setAdapter(tabsAdapter);
        // Set directly, as the listeners are not yet attached when the first page is chosen.
        currentTab = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPage(position);
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        // Marks the tab of the pager's page as chosen, since the tabs were added unselected.
        TabLayout.Tab first = tabLayout.getTabAt(viewPager.getCurrentItem());
        if (first != null) {
            first.select();
        }
        return view;
    }

    /**
     * Reads the pager, not currentTab; 0 before the view exists.
     */
    public int getCurrentTab() {
        return viewPager != null ? viewPager.getCurrentItem() : 0;
    }

    /**
     * Null when the page was not made yet or was destroyed.
     */
    public BaseFragment2 getCurrentFragment() {
        return fragments.get(getCurrentTab());
    }

    public void setCurrentTab(int index) {
        if (viewPager == null) {
            return;
        }
        // For the index already shown, selectPage is called directly instead of going through the
        // pager, so the page is still shown and loaded if it needs it.
        if (viewPager.getCurrentItem() != index) {
            viewPager.setCurrentItem(index);
        } else {
            selectPage(index);
        }
    }

    /**
     * Hides the page shown before and shows the page at index; a page not made yet is shown
     * once the pager makes it.
     */
    public void selectPage(int index) {
        BaseFragment2 current = fragments.get(currentTab);
        BaseFragment2 selected = fragments.get(index);
        // On the first call currentTab is -1 and current is null; reselecting the same index
        // leaves the page's resume state alone.
        if (currentTab >= 0 && currentTab != index && current != null) {
            current.setSelected(false);
        }
        currentTab = index;
        if (selected != null) {
            // A hidden parent makes the child hidden too; setForeground(false) dispatches its
            // pause.
            selected.setForeground(isForeground());
            // setForeground only resumes a page that already loaded, so a page shown for the first
            // time is loaded and resumed here: first swipe to tab 2 finds loadFinished false, then
            // runs onLoad, setLoadFinished and dispatchResume.
            if (isForeground() && selected.canDoLazyLoad()) {
                selected.onLoad();
                selected.setLoadFinished();
                selected.dispatchResume();
            }
            onTabChanged(index, selected);
        }
    }

    @Override
    public void onLoad() {
        super.onLoad();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // A child whose view is not made yet is left to its own onResume.
        BaseFragment2 fragment = getCurrentFragment();
        if (fragment != null && fragment.isCreated()) {
            fragment.setForeground(true);
            if (fragment.canDoLazyLoad()) {
                fragment.onLoad();
                fragment.setLoadFinished();
            }
            fragment.dispatchResume();
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // Only the current child needs pausing; the page shown before was paused when selectPage
        // left it.
        BaseFragment2 fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.dispatchPause();
        }
    }

    public class TabsPagerAdapter extends FragmentStatePagerAdapter {

        public TabsPagerAdapter() {
            // Pages belong to the child fragment manager, so their getParentFragment is this
            // fragment, which BaseFragment2.onResume checks for foreground.
            super(getChildFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            // Each page made here is a new fragment from its TabSpec.
            Fragment fragment = tabs.get(position).createFragment(getContext());
            if (fragment instanceof BaseFragment2) {
                fragments.put(position, (BaseFragment2) fragment);
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Also registers pages the adapter already holds, for which getItem is not called.
            Object object = super.instantiateItem(container, position);
            if (object instanceof BaseFragment2) {
                fragments.put(position, (BaseFragment2) object);
            }
            return object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removed first so fragments never maps to a destroyed page.
            fragments.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).getTitle();
        }
    }
}
