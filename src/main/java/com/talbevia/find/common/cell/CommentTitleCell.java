/*
 * Builds the comment entry bar above a comment list: the signed-in user's avatar and an input
 * prompt. Tapping the prompt logs a comment event and opens PublishCommentActivity for the current
 * subject. subjectId and user can change through setters, and the click handler reads them at tap
 * time, so new values apply without a rebind.
 */
package com.talbevia.find.common.cell;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbevia.find.R;
import com.talbevia.find.group.view.PublishCommentActivity;
import com.talbevia.find.thirdparty.umeng.DQEvent;
import com.talbevia.framework.domain.NestUser;
import com.talbevia.framework.domain.UserConfig;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.image.ImageLoader;
import app.core.UserSession;
import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;
import com.talbevia.framework.cement.CellFactory;

public class CommentTitleCell extends BaseCell<CommentTitleCell.ViewHolder> {

	public Context context;
	/**
	 * Held as a long and passed unchanged to both the event and the publish screen.
	 */
	public long subjectId;
	public int subjectType;
	/**
	 * Passed to DQEvent on each tap, with the user.
	 */
	public String logType;
	public NestUser user;

	public CommentTitleCell(Context context, long subjectId, int subjectType, String logType, NestUser user) {
		this.context = context;
		this.subjectId = subjectId;
		this.subjectType = subjectType;
		this.logType = logType;
		this.user = user;
	}

	public void setSubjectId(long subjectId) {
		this.subjectId = subjectId;
	}

	public void setUser(NestUser user) {
		this.user = user;
	}

	@Override
	public CellFactory.ViewHolderCreator<ViewHolder> getViewHolderCreator() {
		return ViewHolder::new;
	}

	@Override
	public void bindData(ViewHolder holder) {
		super.bindData(holder);

		// With no UserConfig, no image is loaded, and the avatar view keeps whatever it showed
		// before.
		UserConfig config = UserSession.user;
		if (config != null) {
			ImageLoader.forUrl(config.getAvatarUrl()).into(context, holder.avatar, null);
		}

		holder.titleCommentInput.setOnClickListener(v -> {
			// The event is logged before the publish screen opens, with a null argument, -1 and
			// false in its fixed slots.
			DQEvent.eventComment(context, subjectId, null, -1, false, logType, user);
			PublishCommentActivity.start(context, subjectId, subjectType);
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		});
	}

	@Override
	public int getLayoutRes() {
		return R.layout.cell_layout_comment_title;
	}

	public static class ViewHolder extends BaseViewHolder {
		public ImageView avatar;
		public TextView titleCommentInput;

		public ViewHolder(View itemView) {
			super(itemView);
			avatar = itemView.findViewById(R.id.avatar);
			titleCommentInput = itemView.findViewById(R.id.titleCommentInput);
		}
	}
}
