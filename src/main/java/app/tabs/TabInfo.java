package app.tabs;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.CustomTabLayout;
import com.google.android.material.tabs.TabLayout;

import app.core.base.presenter.BaseFragment2;

/**
 * A tab whose page is a fragment class made with args. With loadWhenCreated the page loads as
 * soon as it is made, not first when its tab is selected. The fragment class may be null for a
 * tab that only shows a title.
 */
public class TabInfo extends TabSpec {

    public final Class<? extends Fragment> fragmentClass;
    public final Bundle args;
    public final boolean loadWhenCreated;

    public CharSequence bubbleText;

    public TabInfo(CharSequence title, Class<? extends Fragment> fragmentClass, Bundle args,
            boolean loadWhenCreated) {
        super(title);
        this.fragmentClass = fragmentClass;
        this.args = args;
        this.loadWhenCreated = loadWhenCreated;
    }

    @Override
    public Fragment createFragment(Context context) {
        Fragment fragment = fragmentClass == null ? new Fragment()
                : Fragment.instantiate(context, fragmentClass.getName(), args);
        if (loadWhenCreated && fragment instanceof BaseFragment2) {
            ((BaseFragment2) fragment).loadWhenCreated = true;
        }
        return fragment;
    }

    @Override
    public void onTabAdded(TabLayout.Tab tab) {
        super.onTabAdded(tab);
        if (bubbleText != null) {
            setBubbleText(bubbleText);
        }
    }

    /**
     * Shows text in a bubble beside the title; null hides it.
     */
    public void setBubbleText(CharSequence text) {
        this.bubbleText = text;
        if (tab != null && tab.parent instanceof CustomTabLayout) {
            ((CustomTabLayout) tab.parent).setTabBubble(tab, text);
        }
    }
}
