/*
 * Base for subject answer list cells. Subclasses create the holder through createHolder. bindData
 * only adds a click listener that records the tap with the Sensors Data auto-track helper. Unlike
 * the question and feed bases, it sends no show or click event of its own and starts no screen.
 */
package com.talbevia.find.common.cell;

import android.content.Context;
import android.view.View;

import com.talbevia.find.group.view.MomentProfileActivity;
import com.talbevia.framework.domain.SubjectAnswer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;
import com.talbevia.framework.cement.CellFactory;

/**
 * 专题答案列表cell
 *
 */
public abstract class BaseSubjectAnswerCell<T extends BaseSubjectAnswerCell.ViewHolder> extends BaseCell<T> {

    public Context mContext;
    public SubjectAnswer answer;

    public BaseSubjectAnswerCell(Context mContext, SubjectAnswer answer) {
        this.mContext = mContext;
        this.answer = answer;
    }

    @Override
    public CellFactory.ViewHolderCreator<T> getViewHolderCreator() {
        return itemView -> createHolder(itemView);
    }

    public abstract T createHolder(View itemView);

    @Override
    public void bindData(T holder) {
        super.bindData(holder);

        // Inside MomentProfileActivity no listener is set at all, so taps there are not recorded
        // by this cell.
        if (!(mContext instanceof MomentProfileActivity)) {
            // 只做点击埋点，不跳转
            holder.itemView.setOnClickListener(v -> {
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
