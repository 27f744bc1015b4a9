/*
 * Base for topic feed list cells. Subclasses create the holder through createHolder. bindData runs
 * the base binding, reports a topic feed show event, then wires the row to open the topic's detail
 * screen. A click starts TopicFeedProfileActivity with the feed's id, then sends the click event
 * and records the tap with the Sensors Data auto-track helper.
 */
package com.talbevia.find.common.cell;

import android.content.Context;
import android.view.View;

import com.talbevia.find.thirdparty.shence.ShenceEvent;
import com.talbevia.find.topic.view.TopicFeedProfileActivity;
import com.talbevia.framework.domain.TopicFeed;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;
import com.talbevia.framework.cement.CellFactory;

/**
 * 话题信息流列表cell
 *
 */
public abstract class BaseTopicFeedCell<T extends BaseTopicFeedCell.ViewHolder> extends BaseCell<T> {

    public Context mContext;
    public TopicFeed moment;

    public BaseTopicFeedCell(Context mContext, TopicFeed moment) {
        this.mContext = mContext;
        this.moment = moment;
    }

    @Override
    public CellFactory.ViewHolderCreator<T> getViewHolderCreator() {
        return itemView -> createHolder(itemView);
    }

    public abstract T createHolder(View itemView);

    @Override
    public void bindData(T holder) {
        super.bindData(holder);

        // Reported after super.bindData, unlike BaseQuestionCell, which reports before it.
        ShenceEvent.topicFeedShow(mContext, moment);

        // The guard tests TopicFeedProfileActivity rather than MomentProfileActivity, so rows
        // shown on the topic detail screen get no listener and do not start that screen again.
        if (!(mContext instanceof TopicFeedProfileActivity)) {
            holder.itemView.setOnClickListener(v -> {
                TopicFeedProfileActivity.start(mContext, moment.getId());
                ShenceEvent.topicFeedClick(mContext, moment);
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
