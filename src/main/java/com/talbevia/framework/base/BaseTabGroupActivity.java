package com.talbevia.framework.base;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talbevia.find.ExceptionProcessor;
import com.talbevia.framework.R;

import app.core.base.presenter.BaseFragment2;

/**
 * Bottom-navigation host: one fragment per TabInfo, shown in R.id.tabcontent when its tab view
 * (TabInfo.viewId) is clicked or showFragment is called. Fragments are made on first show and then
 * hidden and shown again; the one shown gets the lazy load and the resume/pause dispatch of
 * BaseFragment2, and onTabChanged tells of each switch.
 */
public abstract class BaseTabGroupActivity extends BaseToolbarActivity {

    /**
     * One bottom tab: its page's fragment class and the id of its tab view. A tab with needLogin
     * opens only for a logged-in user; otherwise the login prompt comes up.
     */
    public static class TabInfo {
        public final Class<? extends Fragment> fragmentClass;
        public final int viewId;
        public final boolean needLogin;
        public BaseFragment2 fragment;

        public TabInfo(Class<? extends Fragment> fragmentClass, int viewId) {
            this(fragmentClass, viewId, false);
        }

        public TabInfo(Class<? extends Fragment> fragmentClass, int viewId, boolean needLogin) {
            this.fragmentClass = fragmentClass;
            this.viewId = viewId;
            this.needLogin = needLogin;
        }
    }

    public BaseFragment2 currentFragment;
    public int currentIndex = -1;

    public abstract TabInfo[] getTabs();

    public void onTabChanged(int index, BaseFragment2 fragment) {
    }

    public BaseFragment2 getCurrentFragment() {
        return currentFragment;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pages restored by the system are found again by tag, so none is made twice.
        TabInfo[] tabs = getTabs();
        FragmentManager manager = getSupportFragmentManager();
        for (int i = 0; i < tabs.length; i++) {
            Fragment fragment = manager.findFragmentByTag(tabTag(i));
            if (fragment instanceof BaseFragment2) {
                tabs[i].fragment = (BaseFragment2) fragment;
            }
        }
    }

    /**
     * Binds the tab views once the layout is set.
     */
    @Override
    public void init() {
        super.init();
        TabInfo[] tabs = getTabs();
        for (int i = 0; i < tabs.length; i++) {
            View tabView = findViewById(tabs[i].viewId);
            if (tabView == null) {
                continue;
            }
            final int index = i;
            tabView.setOnClickListener(v -> {
                if (tabs[index].needLogin && ExceptionProcessor.checkLogin()) {
                    return;
                }
                showFragment(index);
            });
        }
    }

    public String tabTag(int index) {
        return "tab_" + index;
    }

    public void showFragment(int index) {
        TabInfo[] tabs = getTabs();
        if (index < 0 || index >= tabs.length) {
            return;
        }
        TabInfo tab = tabs[index];
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        BaseFragment2 previous = currentFragment;
        if (tab.fragment == null) {
            tab.fragment = (BaseFragment2) Fragment.instantiate(this, tab.fragmentClass.getName());
            transaction.add(R.id.tabcontent, tab.fragment, tabTag(index));
        } else {
            transaction.show(tab.fragment);
        }
        if (previous != null && previous != tab.fragment) {
            transaction.hide(previous);
            previous.dispatchPause();
            previous.setSelected(false);
        }
        transaction.commitNowAllowingStateLoss();

        for (int i = 0; i < tabs.length; i++) {
            View tabView = findViewById(tabs[i].viewId);
            if (tabView != null) {
                tabView.setSelected(i == index);
            }
        }

        currentIndex = index;
        currentFragment = tab.fragment;
        BaseFragment2 fragment = tab.fragment;
        fragment.setForeground(true);
        if (fragment.canDoLazyLoad()) {
            fragment.onLoad();
            fragment.setLoadFinished();
            fragment.dispatchResume();
        }
        onTabChanged(index, fragment);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (currentFragment != null && currentFragment.isCreated()) {
            currentFragment.dispatchResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (currentFragment != null && currentFragment.isCreated()) {
            currentFragment.dispatchPause();
        }
    }
}
