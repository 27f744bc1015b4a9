/*
 * PagerAdapter whose subclasses supply getSize real pages and getView for each; the pages loop
 * because the adapter reports a near-endless count and maps positions back with modulo.
 */
package app.ui.pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public abstract class LoopPagerAdapter extends PagerAdapter {

    @Override
    public int getCount() {
        if (getSize() > 1) {
            // Report an effectively endless count so the pages loop
            return Integer.MAX_VALUE;
        } else {
            return getSize();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup root, int pos) {
        // Maps the virtual position onto a real page: with 3 pages, position 7 gives page 1.
        View view = getView(root, pos % getSize());

        root.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup root, int pos, Object obj) {
        root.removeView((View) obj);
    }

    public abstract View getView(ViewGroup root, int position);

    public abstract int getSize();

}
