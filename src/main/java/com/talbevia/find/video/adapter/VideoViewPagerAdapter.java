package com.talbevia.find.video.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.talbevia.find.video.view.VideoPlayItemFragment;
import com.talbevia.framework.domain.Moment;

import java.util.List;

/**
 * Pages of video.view.PlayListActivity: one VideoPlayItemFragment per moment, in list order. The
 * list is the caller's own; refreshList and addLastItems change it and redraw the pager. A page
 * whose moment still sits at its position is kept, so the page on screen goes on playing when
 * items are appended.
 */
public class VideoViewPagerAdapter<T extends Fragment> extends FragmentStatePagerAdapter {

    public List<Moment> moments;
    /** The live pages by position, with the moment each was made for. */
    public final SparseArray<T> fragments = new SparseArray<>();
    public final SparseArray<Moment> shown = new SparseArray<>();

    public VideoViewPagerAdapter(FragmentManager fm, List<Moment> moments) {
        super(fm);
        this.moments = moments;
    }

    @Override
    public Fragment getItem(int position) {
        return VideoPlayItemFragment.newInstance(position, moments.get(position));
    }

    @Override
    public int getCount() {
        return moments.size();
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object instantiateItem(ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        fragments.put(position, (T) fragment);
        shown.put(position, moments.get(position));
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        shown.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    @SuppressWarnings("unchecked")
    public int getItemPosition(Object object) {
        int index = fragments.indexOfValue((T) object);
        if (index >= 0) {
            int position = fragments.keyAt(index);
            if (position < moments.size() && shown.get(position) == moments.get(position)) {
                return POSITION_UNCHANGED;
            }
        }
        return POSITION_NONE;
    }

    /** Replaces every item with the given ones. */
    public void refreshList(List<Moment> items) {
        moments.clear();
        moments.addAll(items);
        notifyDataSetChanged();
    }

    /** Appends the given items after the last one. */
    public void addLastItems(List<Moment> items) {
        moments.addAll(items);
        notifyDataSetChanged();
    }

    /** The live page at position, or null when it is not made. */
    public Fragment getCurrentFragment(int position) {
        return fragments.get(position);
    }

    /** The live page at position as the pager's page type, or null. */
    public T getIndexFragment(int position) {
        return fragments.get(position);
    }
}
