/*
 * Hosts a ViewPager of fragment pages with a matching CustomTabLayout strip. The subclass supplies
 * TabSpecs through onLoadTabs. onCreate adds each one to tabs and as a tagged tab, then builds a
 * TabsPagerAdapter, which makes itself the pager's adapter and page-change listener. The adapter
 * creates fragments from the specs and records them in fragments by position. Page selections end
 * in onPageSelectDown, which pauses and deselects the old fragment, brings the new one forward
 * with lazy load and resume, updates currentTab and calls onTabChanged. isStarted, kept by onStart
 * and onStop, decides whether setCurrentTab dispatches at once.
 */
package com.talbevia.framework.base;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.talbevia.framework.R;
import com.google.android.material.tabs.CustomTabLayout;

import app.core.base.presenter.BaseFragment2;
import app.tabs.TabSlidingIndicator;
import app.tabs.TabSpec;
import core.app.base.activity.TabPage;
import app.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseScrollTabGroupActivity extends BaseToolbarActivity {

    //保存状态下的当前的tab的句柄
    public static final String SAVED_INSTANCE_STATE_KEY_TAB_INDEX = "SAVED_INSTANCE_STATE_KEY_TAB_INDEX";

    /**
     * The activity's own list. The adapter works on a copy, so changes here reach the pager only
     * through updateTabs or a new adapter.
     */
    public final ArrayList<TabSpec> tabs    = new ArrayList<TabSpec>();                                                                                                                           //tab目录
    public TabsPagerAdapter                  tabsAdapter;                                                                          //pager adapter
    public ViewPager viewPager;                                                                                                                                        //viewPager
    public CustomTabLayout   tabLayout;                                                                                                                                 //tab布局

    /**
     * Keyed by pager position. getItem adds entries and destroyItem removes them, so a lookup for
     * a page that is not alive returns null.
     */
    public Map<Integer, BaseFragment2> fragments = new HashMap<Integer, BaseFragment2>();      //所有的tab fragment

    /**
     * Stays -1 until the first selection is dispatched or setCurrentTab runs.
     */
    public int currentTab = -1; //当前的tab

    public boolean isStarted = false;


    public abstract List<? extends TabSpec> onLoadTabs() ;

    //初始化操作
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());

        viewPager = (ViewPager)findViewById(R.id.pagertabcontent);
        tabLayout = (CustomTabLayout) findViewById(R.id.tablayout_id);
        tabLayout.setTabMode(0);
        tabLayout.setSelectedTabSlidingIndicator(new TabSlidingIndicator());


        //添加所有的tab
        List<? extends TabSpec> tabs = onLoadTabs();
        // Tabs are added before the adapter is built, so the adapter's copy already contains them.
        addTabs(tabs);

        // By default every page is kept alive: with 4 tabs the limit is 3. With one tab or none
        // the value is 0 or -1, which ViewPager raises to its minimum of 1.
        viewPager.setOffscreenPageLimit(getOffscreenPageLimit());

        tabsAdapter = new TabsPagerAdapter(this.viewPager, this.tabs);
        // The two listeners keep the strip and the pager in step in both directions.
        viewPager.addOnPageChangeListener(new CustomTabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new CustomTabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(CustomTabLayout.Tab tab) {
                super.onTabSelected(tab);
            }
        });
    }

    public int getOffscreenPageLimit() {
        return tabs.size() - 1;
    }

    /**
     * 获取所有的tab
     */
    public final ArrayList<TabSpec> getTabs() {
        return tabs;
    }

    public void replaceTabs(List<? extends TabSpec> newTabs) {
        // Keeps the same adapter. Because getItemPosition returns POSITION_NONE,
        // notifyDataSetChanged rebuilds every page from the new specs.
        fragments.clear();
        tabs.clear();
        tabLayout.removeAllTabs();
        addTabs(newTabs);
        tabsAdapter.updateTabs(tabs);
    }

    public void setTabs(List<? extends TabSpec> newTabs) {
        fragments.clear();
        tabs.clear();
        tabLayout.removeAllTabs();
        addTabs(newTabs);
        // The old adapter is unregistered before the new one registers itself; otherwise both
        // would receive page callbacks.
        viewPager.removeOnPageChangeListener(tabsAdapter);
        tabsAdapter = new TabsPagerAdapter(this.viewPager, this.tabs);
    }

    private void addTabs(List<? extends TabSpec> tabs1){
        if (tabs1 == null)
            return;
        int index = 0;
        for (int i = 0; i < tabs1.size(); i++){
            // index is always 0, so tab i goes to position i. Every caller starts from an empty
            // list, so this appends in order.
            int nIndex = index + i;
            addTab(nIndex, tabs1.get(i));
        }
    }

    /**
     * 添加一个tab
     */
    private void addTab(int index, TabSpec tab) {
        tabs.add( index, tab);
        addIndicatorView(index, tab);
    }

    /**
     * 添加指示器View
     */
    private void addIndicatorView(int index, TabSpec tab) {
        CustomTabLayout.Tab tabItem = tabLayout.newTab();
        // The spec is stored as the tab's tag.
        tabItem.setTag(tab);
        tabLayout.addTab(tabItem);
    }

    /**
     * 根据索引获取tab
     */
    public final <TAB extends TabSpec> TAB getTabAt(int index) {
        // Returns null for out-of-range indexes; the cast is unchecked, so the caller's TAB type
        // must match the stored spec.
        return index < 0 || index >= tabs.size() ? null : (TAB) tabs.get(index);
    }

    /**
     * 获取当前的fragment
     */
    public BaseFragment2 getCurrentFragment() {
        // Null when the current page's fragment has not been created yet or has been destroyed.
        return fragments.get(getCurrentTab());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (viewPager != null) {
            if (tabsAdapter != null) {
                // Detaches the adapter as a listener; afterwards getCurrentTab falls back to 0
                // because the pager reference is null.
                viewPager.removeOnPageChangeListener(tabsAdapter);
                tabsAdapter = null;
            }
            viewPager = null;
        }
        tabLayout = null;
    }

    @Override
    public void onPause() {
        super.onPause();

        BaseFragment2 fragment = getCurrentFragment();

        // Pause and resume are forwarded only to a fragment that reports isCreated.
        if (fragment != null && fragment.isCreated()) {
            fragment.dispatchPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        BaseFragment2 fragment = getCurrentFragment();

        //加判断，保证取出的Fragment是onCreate的，则使用dispatchResume分发
        if (fragment != null && fragment.isCreated()) {
            fragment.dispatchResume();
        }
    }

    @Override
    public void onStart() {
        isStarted = true;
        super.onStart();
    }

    @Override
    public void onStop() {
        isStarted = false;
        super.onStop();
    }

    /**
     * 获取当前tab Index
     */
    public int getCurrentTab() {
        return viewPager != null ? viewPager.getCurrentItem() : 0;
    }

    /**
     * On the first call (currentTab -1) the selection is always dispatched. Later it is dispatched
     * only while the activity is started and the index changes, and setCurrentItem may already
     * have dispatched it through onPageSelected, which moves currentTab to index and makes this
     * check fail. When the activity is stopped, the old fragment is only deselected. currentTab
     * takes index in every case.
     */
    public void setCurrentTab(int index) {
        if (viewPager != null) {
            viewPager.setCurrentItem(index);
            if (currentTab == -1) {
                onPageSelectDown(index);
            }
            if (currentTab > -1 && isStarted && currentTab != index) {
                onPageSelectDown(index);
            }
            // 未启动时切换到其他tab，取消原tab的选中状态
            if (currentTab > -1 && !isStarted && currentTab != index) {
                BaseFragment2 baseFragment = fragments.get(currentTab);
                if (baseFragment != null) {
                    baseFragment.setSelected(false);
                }
            }
        }
        currentTab = index;
    }

    public CustomTabLayout getTabLayout() {
        return tabLayout;
    }

    public void clear(){
        if(viewPager != null){
            viewPager.removeAllViews();
            tabs.clear();
        }
    }

    public abstract int getLayout();

    //=============================================PageChangerListener + Adapter==========================================================//

    public class TabsPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {
        /**
         * Makes finishUpdate replay a selection only once, after the adapter's first update.
         */
        public boolean firstUpdatePending = true;
        public List<? extends TabSpec> tabs;
        public final ViewPager viewPager;
        /**
         * -1 means no scroll-state callback has arrived yet.
         */
        public int scrollState = -1;
        /**
         * The page most recently reported by onPageSelected; it is dispatched once a settling
         * scroll goes idle.
         */
        public int pagePosition = -1;

        public TabsPagerAdapter(ViewPager             viewPager, List<? extends TabSpec> tabs) {
            super(getSupportFragmentManager());
            // Copied, so later changes to the activity's tabs list do not reach this adapter until
            // updateTabs.
            this.tabs = new ArrayList<TabSpec>(tabs);
            this.viewPager = viewPager;
            this.viewPager.addOnPageChangeListener(this);
            this.viewPager.setAdapter(this);
        }

        public void updateTabs(List<? extends TabSpec> newTabs) {
            this.tabs = new ArrayList<TabSpec>(newTabs);
            notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is made from its tab and kept by position for the selection dispatch.
            Fragment fragment = tabs.get(position).createFragment(BaseScrollTabGroupActivity.this);
            // createFragment must return a BaseFragment2, or this cast throws ClassCastException.
            fragments.put(position, (BaseFragment2) fragment);
            return fragment;
        }



        @Override
        public void onPageSelected(int position) {
            Logger.debug("business-framework", "BaseScrollTabGroupActivity ===* onPageSelected : " + position);
            pagePosition = position;
            // 尚未收到滚动状态回调时，直接分发选中
            if (scrollState == -1 && currentTab != -1) {
                onPageSelectDown(position);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        @Override
        public void onPageScrollStateChanged(int state) {
            Logger.debug("business-framework", "BaseScrollTabGroupActivity ===* onPageScrollStateChanged : " + state);
            // Example: a swipe from page 0 to 1 goes SETTLING, onPageSelected(1) sets pagePosition
            // to 1, and then IDLE dispatches page 1. A drag that ends back on the same page fails
            // the pagePosition check and dispatches nothing.
            if (scrollState == ViewPager.SCROLL_STATE_SETTLING
                    && state == ViewPager.SCROLL_STATE_IDLE && pagePosition != currentTab) {
                onPageSelectDown(pagePosition);
            }
            // Stored after the check, so the check compares against the previous state.
            scrollState = state;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Dropping the entry keeps selection dispatch from reaching a destroyed page.
            fragments.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            super.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
            if (firstUpdatePending) {
                // Leverage the PageSelected callback to dispatchResume on the newly chosen
                // Fragment (and update currentTab).
                firstUpdatePending = false;
                onPageSelected(viewPager.getCurrentItem());
            }
        }
    }

    public void onTabChanged(int index, BaseFragment2 selectedFragment) {}

    /**
     * A tab page tells its host that its data changed.
     */
    public void onDataChanged(int action, TabPage page) {}

    private void onPageSelectDown(int index) {
        Logger.debug("business-framework", "BaseScrollTabGroupActivity ===* onPageSelectDown : " + index);

        // With currentTab at -1 this lookup returns null, because keys are positions from 0 up.
        BaseFragment2 curFragment = fragments.get(currentTab);
        BaseFragment2 selectFragment = fragments.get(index);
        // 原fragment pause，Invisible
        if (currentTab >= 0 && currentTab != index && curFragment != null) {
            curFragment.dispatchPause();
            curFragment.setSelected(false);
        }

        // 新fragment create，resume，Visible
        if (selectFragment != null) {
            selectFragment.setForeground(true);
            // 处理延迟加载
            if (selectFragment.canDoLazyLoad()) {
                selectFragment.onLoad();
                selectFragment.setLoadFinished();
                selectFragment.dispatchResume();
            }
            // currentTab moves only when the target fragment exists. If it has not been created
            // yet, nothing is dispatched and onTabChanged is not called.
            currentTab = index;


            //通知子类，tab更新
            onTabChanged(index, selectFragment);


        }
    }
}
