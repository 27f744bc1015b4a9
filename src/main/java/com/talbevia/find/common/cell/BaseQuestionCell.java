/*
 * Base for question list cells. Subclasses supply the holder through createHolder, which
 * getViewHolderCreator wraps for the framework. bindData reports a question show event, runs the
 * base binding, then makes the whole row open the question's detail screen. A click starts
 * QuestionProfileActivity with the full Question, sends the click event, and records the tap with
 * the Sensors Data auto-track helper.
 */
package com.talbevia.find.common.cell;

import android.content.Context;
import android.view.View;

import com.talbevia.find.group.view.MomentProfileActivity;
import com.talbevia.find.qa.view.QuestionProfileActivity;
import com.talbevia.find.thirdparty.shence.ShenceEvent;
import com.talbevia.framework.domain.Question;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;
import com.talbevia.framework.cement.CellFactory;

/**
 * 提问问题列表cell
 *
 */
public abstract class BaseQuestionCell<T extends BaseQuestionCell.ViewHolder> extends BaseCell<T> {

    public Context mContext;
    public Question question;

    public BaseQuestionCell(Context mContext, Question question) {
        this.mContext = mContext;
        this.question = question;
    }

    @Override
    public CellFactory.ViewHolderCreator<T> getViewHolderCreator() {
        // The lambda defers to the abstract createHolder, so each subclass decides the holder type
        // and its view lookups.
        return itemView -> createHolder(itemView);
    }


    public abstract T createHolder(View itemView);

    @Override
    public void bindData(T holder) {
        // The show event is sent before super.bindData and on every call, so a row that is bound
        // again reports again.
        ShenceEvent.questionShow(mContext,question);
        super.bindData(holder);

        // Inside MomentProfileActivity no listener is attached, so the row opens nothing there.
        if (!(mContext instanceof MomentProfileActivity)) {
            holder.itemView.setOnClickListener(v -> {
                QuestionProfileActivity.start(mContext, question);
                ShenceEvent.questionClick(mContext,question);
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
