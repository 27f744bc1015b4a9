/*
 * Renders a moment as a profile-style list cell. createHolder builds a ViewHolder from the layout
 * named by getLayoutRes. bindData runs the BaseMomentCell binding first, then fills the author,
 * attachment and title views. onItemClick opens the moment's page. All data comes from the
 * inherited moment and mContext fields, so a moment must be present before bindData runs.
 */
package com.talbevia.find.common.cell;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.util.DensityUtils;

import com.talbevia.find.R;
import com.talbevia.find.common.utils.ViewUtils;
import com.talbevia.find.common.widget.AvatarView;
import com.talbevia.find.common.widget.BestContentLayout;
import com.talbevia.find.common.widget.DQVideoView;
import com.talbevia.find.common.widget.NineImageLayout;
import com.talbevia.find.group.view.MomentProfileActivity;
import com.talbevia.find.thirdparty.shence.ShenceEvent;
import com.talbevia.framework.domain.Moment;
import com.talbevia.framework.domain.NestUser;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ProfileMomentCell extends BaseMomentCell<ProfileMomentCell.ViewHolder> {

	public ProfileMomentCell(Context context, Moment moment) {
		super(context, moment);
	}

	@Override
	public ViewHolder createHolder(View itemView) {
		return new ViewHolder(itemView);
	}

	@Override
	public void onItemClick(int position) {
		if (moment != null) {
			// Opens the moment page for the moment's own author id, then reports the click to
			// ShenceEvent; the null check makes a cell without a moment ignore taps.
			MomentProfileActivity.start(mContext, moment, null, moment.getUserId());
			ShenceEvent.momentClick(mContext, moment);
		}
	}

	@Override
	public void bindData(ViewHolder holder) {
		super.bindData(holder);

		NestUser moment_user = moment.getUser();
		// Avatar, nickname and creation time are written only when a user is attached to the
		// moment.
		if (moment_user != null) {
			holder.avatarView.setUser(moment_user);
			holder.avatarView.setUserWithModule(moment_user, "动态卡片");
			holder.username.setText(moment_user.getNickName());
			holder.timestamp.setText(DensityUtils.formatTime(moment.getCreated()));
		}

		holder.profession.setVisibility(View.GONE);
		// The adapter position read here goes to the attachment helper and is captured by the play
		// listener, so a tap on the video runs the same onItemClick path as a tap on the cell.
		int position = holder.getAdapterPosition();

		ViewUtils.showAttachsByType(holder.imageLayout, holder.videoView, null, moment, position);
		holder.videoView.setPlayClickListener(v -> {
			onItemClick(position);
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		});

		// The best flag is an int, and only the value 1 turns the best marker on.
		holder.bestContentLayout.showContent(moment.getTitle(), moment.getIsBest() == 1);
	}

	@Override
	public int getLayoutRes() {
		return R.layout.cell_layout_profile_moment;
	}

	public static class ViewHolder extends BaseMomentCell.ViewHolder {

		public BestContentLayout bestContentLayout;

		public AvatarView avatarView;
		public TextView username;
		public TextView profession;
		public TextView timestamp;

		public NineImageLayout imageLayout;
		public DQVideoView videoView;

		public ViewHolder(View itemView) {
			super(itemView);

			bestContentLayout = itemView.findViewById(R.id.bestContentLayout);

			avatarView = itemView.findViewById(R.id.avatarView);
			username = itemView.findViewById(R.id.username);
			profession = itemView.findViewById(R.id.profession);
			timestamp = itemView.findViewById(R.id.timestamp);

			imageLayout = itemView.findViewById(R.id.imageLayout);
			videoView = itemView.findViewById(R.id.videoView);
		}
	}
}
