/*
 * Writes each newly selected tab's position and text to the debug log and shows a toast with the
 * text, while unselecting or reselecting a tab does nothing.
 */
package app.module.main;

import com.google.android.material.tabs.TabLayout;
import com.talbevia.find.MainActivity;

import app.log.Logger;
import app.toast.Toaster;

/**
 * Test-screen tab listener: shows which tab was selected.
 */
public class TabSelectedListener implements TabLayout.OnTabSelectedListener {

    public MainActivity activity;

    public TabSelectedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        Logger.debug("adventure-main", "tab selected: %d %s", tab.getPosition(), tab.getText());
        // String concatenation turns a null tab text into the word "null" after the prefix.
        Toaster.show("选中 " + tab.getText());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
