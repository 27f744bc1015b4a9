/*
 * Base for recommendation feed cells. Subclasses build the holder through createHolder. bindData
 * runs the base binding and reports a feed show event. Except inside MomentProfileActivity, it
 * also makes the row open a detail screen chosen by the feed's type. Each click sends the feed
 * click event first, then navigates, then records the tap with the Sensors Data auto-track helper.
 */
package com.talbevia.find.common.cell;

import android.content.Context;
import android.view.View;

import com.talbevia.find.group.view.ExperienceProfileActivity;
import com.talbevia.find.group.view.MomentProfileActivity;
import com.talbevia.find.qa.view.QuestionProfileActivity;
import com.talbevia.find.thirdparty.shence.ShenceEvent;
import com.talbevia.framework.domain.RecommendFeed;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;
import com.talbevia.framework.cement.CellFactory;

/**
 * 推荐信息流列表cell
 *
 */
public abstract class BaseRecommendFeedCell<T extends BaseRecommendFeedCell.ViewHolder> extends BaseCell<T> {

    public Context mContext;
    public RecommendFeed moment;

    public BaseRecommendFeedCell(Context mContext, RecommendFeed moment) {
        this.mContext = mContext;
        this.moment = moment;
    }

    @Override
    public CellFactory.ViewHolderCreator<T> getViewHolderCreator() {
        // The lambda forwards each inflated itemView to the subclass's createHolder.
        return itemView -> createHolder(itemView);
    }

    public abstract T createHolder(View itemView);

    @Override
    public void bindData(T holder) {
        super.bindData(holder);

        // 神策埋点
        ShenceEvent.recommendFeedShow(mContext, moment);

        if (!(mContext instanceof MomentProfileActivity)) {
            holder.itemView.setOnClickListener(v -> {
                // 神策埋点
                ShenceEvent.recommendFeedClick(mContext,moment);

                // type picks the target for productId: 1 opens a question, 6 a moment (with null
                // as the third argument), and 10 an experience. Any other type opens nothing, but
                // the click is still reported and tracked.
                if (moment.type == 1) {
                    QuestionProfileActivity.start(mContext, moment.productId);
                } else if (moment.type == 6) {
                    MomentProfileActivity.start(mContext, moment.productId, null);
                } else if (moment.type == 10) {
                    ExperienceProfileActivity.start(mContext, moment.productId);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

    }

    public static class ViewHolder extends BaseViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

    }
}
