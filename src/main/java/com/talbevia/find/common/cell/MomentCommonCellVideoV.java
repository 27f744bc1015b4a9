/*
 * Same moment card as MomentCommonCell, with the same binding and playback, but inflated from
 * cell_layout_moment_videov; that layout needs every view id that MomentCommonCell.ViewHolder
 * looks up.
 */
package com.talbevia.find.common.cell;

import android.content.Context;

import com.talbevia.find.R;
import com.talbevia.find.common.domain.MainRecommend;
import com.talbevia.framework.domain.Moment;

import app.core.base.presenter.BaseFragment2;

/**
 * <p>
 * 使用 cell_layout_moment_videov 布局的动态卡片
 */
public class MomentCommonCellVideoV extends MomentCommonCell {


    public MomentCommonCellVideoV(Context context, Moment moment) {
        // The constructors only forward, so the fragment and the recommendation default to null
        // just as in the parent.
        this(null, context, moment);
    }

    public MomentCommonCellVideoV(BaseFragment2 fragment, Context context, Moment moment) {
        this(fragment, context, moment, null);
    }

    public MomentCommonCellVideoV(BaseFragment2 fragment, Context context, Moment moment, MainRecommend recommend) {
        super(fragment, context, moment, recommend);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_moment_videov;
    }
}
