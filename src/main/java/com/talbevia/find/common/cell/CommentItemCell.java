/*
 * Binds one Comment as a list row with its nested sub-comments, image attachments and an optional
 * reply label. Tapping the row opens PublishCommentActivity to reply to this comment. The two
 * shorter constructors chain to the five-argument one and default showReply and commentHead to
 * false. commentHead switches the row to head mode: the timestamp keeps its space but is hidden,
 * the nested layout gets false as its last argument, and no tap listener is set.
 */
package com.talbevia.find.common.cell;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.util.DensityUtils;

import com.talbevia.find.R;
import com.talbevia.find.common.widget.AvatarView;
import com.talbevia.find.common.widget.MulCommentLayout;
import com.talbevia.find.common.widget.NineImageLayout;
import com.talbevia.find.group.view.PublishCommentActivity;
import com.talbevia.framework.domain.Comment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;
import com.talbevia.framework.cement.CellFactory;

import java.util.List;

public class CommentItemCell extends BaseCell<CommentItemCell.ViewHolder> {
	/**
	 * Controls only the visibility of the reply label.
	 */
	public boolean showReply;
	public Context mContext;
	public Comment comment;
	public int subjectId;
	/**
	 * When true, the row acts as a thread head rather than an ordinary reply row.
	 */
	public boolean commentHead;

	public CommentItemCell(Context context, Comment comment, int subjectId) {
		this(context, comment, subjectId, false);
	}

	public CommentItemCell(Context context, Comment comment, int subjectId, boolean showReply) {
		this(context, comment, subjectId, showReply, false);
	}

	public CommentItemCell(Context context, Comment comment, int subjectId, boolean showReply, boolean commentHead) {
		this.showReply = showReply;
		this.mContext = context;
		this.comment = comment;
		this.subjectId = subjectId;
		this.commentHead = commentHead;
	}

	@Override
	public CellFactory.ViewHolderCreator<ViewHolder> getViewHolderCreator() {
		return ViewHolder::new;
	}

	@Override
	public void bindData(ViewHolder holder) {
		super.bindData(holder);
		// 加载用户头像
		holder.avatarView.setUser(comment.getAvatarUrl(), comment.getUserId());
		holder.username.setText(comment.getNickName());
		if (commentHead) {
			// INVISIBLE keeps the timestamp's space, so the layout does not shift in head mode.
			holder.time.setVisibility(View.INVISIBLE);
		} else {
			holder.time.setVisibility(View.VISIBLE);
			holder.time.setText(DensityUtils.formatTime(comment.getCreated()));
		}
		holder.content.setText(comment.getHighLightReplyContent());
		if (showReply){
			holder.reply.setVisibility(View.VISIBLE);
		}else {
			holder.reply.setVisibility(View.GONE);
		}
		// Passes !commentHead as the last argument, so the nested layout gets true for ordinary
		// rows and false in head mode.
		holder.commentLayout.showComments(mContext, comment, comment.getSubMoments(), subjectId, !commentHead);
		// Only type 1 shows the image grid, via showImage with false as its first argument; any
		// other type hides it.
		if (comment.getAttachmentsType() == 1) {
			List<String> images = comment.getAttachments();
			holder.imageLayout.setVisibility(View.VISIBLE);
			holder.imageLayout.showImage(false, images);
		} else {
			holder.imageLayout.setVisibility(View.GONE);
		}

		// Rows in head mode, and rows whose subjectId is 14, get no listener from this bind.
		if (!commentHead && subjectId != 14) {
			holder.itemView.setOnClickListener(v -> {
				// The moment id, comment id and nickname are passed so the publish screen targets
				// this comment within the subject.
				PublishCommentActivity.start(mContext, comment.getMomentId(), comment.getId(), comment.getNickName(), subjectId);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			});
		}
	}

	/**
	 * Returns the Comment that bindData reads.
	 */
	public Comment getComment() {
		return comment;
	}

	@Override
	public int getLayoutRes() {
		return R.layout.cell_layout_moment_comment_item;
	}

	public static class ViewHolder extends BaseViewHolder {
		public AvatarView avatarView;
		public MulCommentLayout commentLayout;
		public TextView content;
		public TextView username;
		public TextView time;
		public TextView reply;
		public NineImageLayout imageLayout;

		public ViewHolder(View itemView) {
			super(itemView);
			commentLayout = itemView.findViewById(R.id.layout_comment);
			avatarView = itemView.findViewById(R.id.avatarView);
			username = itemView.findViewById(R.id.username);
			time = itemView.findViewById(R.id.timestamp);
			content = itemView.findViewById(R.id.content);
			reply = itemView.findViewById(R.id.reply);
			imageLayout = itemView.findViewById(R.id.imageLayout);
		}
	}
}
