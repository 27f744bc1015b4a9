/*
 * Binds one Comment as the head of a comment thread: avatar, nickname, highlighted reply content
 * and formatted creation time. When the attachments type is 1, it also shows an image grid. No
 * click handling is set up.
 */
package com.talbevia.find.common.cell;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.util.DensityUtils;

import com.talbevia.find.R;
import com.talbevia.find.common.widget.AvatarView;
import com.talbevia.find.common.widget.NineImageLayout;
import com.talbevia.framework.domain.Comment;

import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;
import com.talbevia.framework.cement.CellFactory;

import java.util.List;

public class CommentHeadCell extends BaseCell<CommentHeadCell.ViewHolder> {

	public Context mContext;
	public Comment comment;

	public CommentHeadCell(Context context, Comment comment) {
		this.mContext = context;
		this.comment = comment;
	}

	@Override
	public CellFactory.ViewHolderCreator<ViewHolder> getViewHolderCreator() {
		return ViewHolder::new;
	}

	@Override
	public void bindData(ViewHolder holder) {
		super.bindData(holder);

		// This uses the two-argument setUser, with avatar URL and user id only.
		holder.avatarView.setUser(comment.getAvatarUrl(), comment.getUserId());
		holder.username.setText(comment.getNickName());
		holder.content.setText(comment.getHighLightReplyContent());
		holder.time.setText(DensityUtils.formatTime(comment.getCreated()));

		// Only type 1 shows the image grid; any other value hides it. This uses the one-argument
		// showImage, unlike CommentItemCell.
		if (comment.getAttachmentsType() == 1) {
			List<String> images = comment.getAttachments();
			holder.imageLayout.setVisibility(View.VISIBLE);
			holder.imageLayout.showImage(images);
		} else {
			holder.imageLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public int getLayoutRes() {
		return R.layout.cell_layout_moment_comment_head;
	}

	public static class ViewHolder extends BaseViewHolder {
		public AvatarView avatarView;
		public TextView content;
		public TextView username;
		public TextView time;
		public NineImageLayout imageLayout;

		public ViewHolder(View itemView) {
			super(itemView);
			avatarView = itemView.findViewById(R.id.avatarView);
			username = itemView.findViewById(R.id.username);
			time = itemView.findViewById(R.id.timestamp);
			content = itemView.findViewById(R.id.content);
			imageLayout = itemView.findViewById(R.id.imageLayout);
		}
	}
}
