/*
 * A vertical variant of the home video card. It keeps MainVideoCell's binding and playback and
 * switches to the vertical layout.
 */
package com.talbevia.find.common.cell;

import android.view.View;

import com.talbevia.find.R;
import com.talbevia.find.common.domain.MainRecommend;
import com.talbevia.framework.domain.Moment;

import app.core.base.presenter.BaseFragment2;

/**
 * 竖版主页视频Item
 */
public class MainVideoVCell extends MainVideoCell {

    /**
     * Only these two constructors exist, so a vertical card is built with either a newVideo flag
     * or a recommendation.
     */
    public MainVideoVCell(BaseFragment2 fragment, Moment moment, boolean newVideo) {
        super(fragment, moment, newVideo);
    }

    public MainVideoVCell(BaseFragment2 fragment, Moment moment, MainRecommend recommend) {
        super(fragment, moment, recommend);
    }

    @Override
    public MainVideoCell.ViewHolder createHolder(View root) {
        MainVideoCell.ViewHolder holder = super.createHolder(root);
        // This replaces the base holder's corner value of 3.
        holder.videoView.setCorners(1);
        return holder;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_main_video_v;
    }

}
