/*
 * Binds a question-type recommended feed item into a list row with a best tag, a reward and title
 * block, an answer button, and a line naming the asker. bindData fills the views that ViewHolder
 * looked up when created. RewardTitleLayout.showContent draws the title block using the same
 * showBest flag as the tag.
 */
package com.talbevia.find.common.cell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talbevia.find.R;
import com.talbevia.find.common.widget.RewardTitleLayout;
import com.talbevia.framework.domain.RecommendFeed;

public class RecommendFeedQuestionCell extends BaseRecommendFeedCell<RecommendFeedQuestionCell.ViewHolder> {


    public boolean showBest;

    public RecommendFeedQuestionCell(Context context, RecommendFeed moment, boolean showBest) {
        super(context, moment);
        this.showBest = showBest;
    }

    @Override
    public ViewHolder createHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindData(ViewHolder holder) {
        super.bindData(holder);
        // The tag shows only when isBest is 1 and showBest is true. Both branches set visibility,
        // so a recycled row never keeps an old tag.
        if (moment.isBest == 1 && showBest) {
            holder.best.setVisibility(View.VISIBLE);
        } else {
            holder.best.setVisibility(View.GONE);
        }

        holder.rewardTitleLayout.showContent(moment, true, showBest);

        // A mark of 4 switches the button label to "抢首答", and every other mark value gets "回答".
        if (moment.mark == 4) {
            holder.optButton.setText("抢首答");
        } else {
            holder.optButton.setText("回答");
        }

        // This requires moment.userInfo to be non-null, since its nickname is read with no check.
        holder.questionFrom.setText(new StringBuilder("来自").append(moment.userInfo.getNickName()).append("的问题").toString());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_recommendfeeds_question;
    }


    public static class ViewHolder extends BaseRecommendFeedCell.ViewHolder {
        public RewardTitleLayout rewardTitleLayout;
        public TextView questionFrom;
        public TextView optButton;
        public TextView best;

        public ViewHolder(View rootView) {
            super(rootView);
            rewardTitleLayout = (RewardTitleLayout) rootView.findViewById(R.id.rewardTitleLayout);
            questionFrom = (TextView) rootView.findViewById(R.id.questionFrom);
            optButton = (TextView) rootView.findViewById(R.id.optButton);
            best = (TextView) rootView.findViewById(R.id.best);
        }
    }
}
