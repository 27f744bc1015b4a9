package com.talbevia.find.article.view;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.talbevia.framework.domain.Article;

import java.util.List;

/**
 * Pages of article.view.PlayListActivity: one VideoPlayItemFragment per article, in list order.
 * The list is the caller's own, read each time a page is made.
 */
public class VideoViewPagerAdapter<T extends Fragment> extends FragmentStatePagerAdapter {

    public List<Article> articles;

    public VideoViewPagerAdapter(FragmentManager fm, List<Article> articles) {
        super(fm);
        this.articles = articles;
    }

    @Override
    public Fragment getItem(int position) {
        return VideoPlayItemFragment.newInstance(position, articles.get(position));
    }

    @Override
    public int getCount() {
        return articles == null ? 0 : articles.size();
    }
}
