/*
 * A search-result video card with the vertical layout. All binding, click logging and corner
 * handling come from MainVideoSearchCell.
 */
package com.talbevia.find.common.cell;

import com.talbevia.find.R;
import com.talbevia.framework.domain.Moment;

import app.core.base.presenter.BaseFragment2;

public class MainVideoVSearchCell extends MainVideoSearchCell {

    public MainVideoVSearchCell(BaseFragment2 fragment, Moment moment, String key, String count) {
        super(fragment, moment, key, count);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_main_video_v;
    }
}
