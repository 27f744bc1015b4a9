/*
 * Adds a navigation icon and menu items to the held toolbar; callers must set toolbar before use,
 * and addMenuItem returns null while it is unset.
 */
package app.ui.toolbar;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

/**
 * Holds a toolbar with its content view and adds items to the toolbar.
 */
public class ToolbarHelper {

    public Toolbar toolbar;
    public View contentView;

    public void setNavigationIconRes(int iconRes) {
        // Zero or a negative id clears the navigation icon instead of loading a resource.
        if (iconRes <= 0) {
            toolbar.setNavigationIcon(null);
        } else {
            toolbar.setNavigationIcon(iconRes);
        }
    }

    public MenuItem addMenuItem(int id, CharSequence title, int iconRes, MenuItem.OnMenuItemClickListener callback) {
        if (toolbar != null) {
            id = id == 0 ? Menu.NONE : id;

            Menu menu = toolbar.getMenu();
            MenuItem item = menu.add(Menu.NONE, id, Menu.NONE, title);

            if (callback != null) {
                item.setOnMenuItemClickListener(callback);
            }

            // A non-positive iconRes leaves the item with its title only.
            if (iconRes > 0) {
                item.setIcon(iconRes);
            }

            // Every added item is pinned to the toolbar rather than the overflow menu.
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

            return item;
        } else {
            return null;
        }
    }

}
