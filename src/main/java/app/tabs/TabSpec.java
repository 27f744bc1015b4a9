package app.tabs;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

/**
 * One tab of a tab host: its title, and the page it makes. CustomTabLayout calls onTabAdded when
 * a tab carrying this spec as its tag is added.
 */
public abstract class TabSpec {

    public CharSequence title;

    /** The tab this spec was added with; null until then. */
    public TabLayout.Tab tab;

    public TabSpec(CharSequence title) {
        this.title = title;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void onTabAdded(TabLayout.Tab tab) {
        this.tab = tab;
        tab.setText(title);
    }

    /**
     * Makes the page fragment of this tab.
     */
    public abstract Fragment createFragment(Context context);
}
