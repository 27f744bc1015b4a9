/*
 * Renders an answer from the recommendation feed. After the BaseRecommendFeedCell binding,
 * bindData fills the avatar, reward title, content, author and time from the inherited moment. The
 * showBest flag chosen at construction gates both the reward title's best display and the best
 * badge.
 */
package com.talbevia.find.common.cell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.util.DensityUtils;

import com.talbevia.find.R;
import com.talbevia.find.common.widget.AvatarView;
import com.talbevia.find.common.widget.RewardTitleLayout;
import com.talbevia.framework.domain.RecommendFeed;

public class RecommendFeedAnswerCell extends BaseRecommendFeedCell<RecommendFeedAnswerCell.ViewHolder> {

	public boolean showBest;

	public RecommendFeedAnswerCell(Context context, RecommendFeed moment, boolean showBest) {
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

		holder.avatarView.setUserWithModule(moment.userInfo, "问答卡片");
		holder.rewardTitleLayout.showContent(moment, true, showBest);

		// Marks 2 and 3 prepend a prefix and highlight exactly its characters. The first prefix is
		// five characters long, so the range 0 to 5 covers it; the second is three, so 0 to 3. Any
		// other mark shows the plain content.
		if (moment.mark == 2) {
			String content = "超赞回答：" + moment.content;
			holder.content.setText(DensityUtils.highlightText(content, "#576B95", 0, 5));
		} else if (moment.mark == 3) {
			String content = "采纳：" + moment.content;
			holder.content.setText(DensityUtils.highlightText(content, "#576B95", 0, 3));
		} else {
			holder.content.setText(moment.content);
		}

		// Without userInfo, the name falls back to the literal "unknown" and profession is hidden;
		// with it, profession shows only when its name is non-empty.
		if (moment.userInfo != null) {
			holder.username.setText(moment.userInfo.getNickName());
			if (TextUtils.isEmpty(moment.userInfo.getProfessionName())) {
				holder.profession.setVisibility(View.GONE);
			} else {
				holder.profession.setVisibility(View.VISIBLE);
				holder.profession.setText(moment.userInfo.getProfessionName());
			}
		} else {
			holder.username.setText("unknown");
			holder.profession.setVisibility(View.GONE);
		}

		holder.time.setText(DensityUtils.formatTime(moment.createDate));

		// The badge needs both isBest == 1 and showBest, so a best answer stays unmarked when the
		// cell was built with showBest false.
		if (moment.isBest == 1 && showBest) {
			holder.best.setVisibility(View.VISIBLE);
		} else {
			holder.best.setVisibility(View.GONE);
		}
	}

	@Override
	public int getLayoutRes() {
		return R.layout.cell_layout_recommendfeeds_answer;
	}

	public static class ViewHolder extends BaseRecommendFeedCell.ViewHolder {

		public AvatarView avatarView;
		public TextView best;
		public TextView username;
		public TextView profession;
		public TextView time;
		public TextView content;
		public RewardTitleLayout rewardTitleLayout;

		public ViewHolder(View itemView) {
			super(itemView);

			avatarView = itemView.findViewById(R.id.avatarView);
			best = itemView.findViewById(R.id.best);
			username = itemView.findViewById(R.id.username);
			profession = itemView.findViewById(R.id.profession);
			time = itemView.findViewById(R.id.timestamp);
			content = itemView.findViewById(R.id.content);
			rewardTitleLayout = itemView.findViewById(R.id.rewardTitleLayout);
		}
	}
}
