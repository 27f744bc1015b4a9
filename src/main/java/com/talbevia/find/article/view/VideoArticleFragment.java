/*
 * Article label page shown as a two-column grid, with loading and cells inherited from
 * BaseArticleFragment.
 */
package com.talbevia.find.article.view;

import android.view.View;

public class VideoArticleFragment extends BaseArticleFragment {

    @Override
    public void initViews(View view) {
        super.initViews(view);
    }

    @Override
    public boolean isGridLayout() {
        return true;
    }

    @Override
    public int getSpanCount() {
        return 2;
    }
}
