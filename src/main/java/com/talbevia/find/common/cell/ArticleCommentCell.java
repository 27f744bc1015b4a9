/*
 * Binds one ArticleComment into a reusable comment row. The ViewHolder looks up the avatar, name,
 * content, time and like views once per inflated row, and bindData fills them from the comment
 * each time the row is shown. When the comment is not yet liked, a tap on the like view hands the
 * article id, the comment id, the comment itself and the like view to ActionPresenter, then
 * reports the click to Sensors analytics.
 */
package com.talbevia.find.common.cell;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DensityUtils;

import com.talbevia.find.R;
import com.talbevia.find.group.presenter.ActionPresenter;
import com.talbevia.framework.domain.ArticleComment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;
import com.talbevia.framework.cement.CellFactory;
import app.image.ImageLoader;

/**
 * Holds the comment and the Context used for image loading and for the like action; both are
 * public and set only by the constructor here.
 */
public class ArticleCommentCell extends BaseCell<ArticleCommentCell.ViewHolder> {

    public ArticleComment comment;
    public Context context;

    public ArticleCommentCell(Context context, ArticleComment comment) {
        this.comment = comment;
        this.context = context;
    }

    @Override
    public CellFactory.ViewHolderCreator<ViewHolder> getViewHolderCreator() {
        return ViewHolder::new;
    }

    @Override
    public void bindData(ViewHolder viewHolder) {
        ImageLoader.load(comment.getAvatarUrl()).into(context, viewHolder.avatar, null);
        viewHolder.username.setText(comment.getNickName());
        viewHolder.content.setText(comment.getComment());
        // Only isLike == 1 counts as liked. In that case the like view is shown selected and
        // this branch clears any click listener left from an earlier bind. Any other value shows
        // it unselected and makes a tap send the like.
        if (comment.getIsLike() == 1) {
            viewHolder.likeCount.setSelected(true);
            viewHolder.likeCount.setOnClickListener(null);
        } else {
            viewHolder.likeCount.setSelected(false);
            viewHolder.likeCount.setOnClickListener((view) -> {
                ActionPresenter.likeArticleComment(context, comment.getArticleId(), comment.getId(),
                        comment, viewHolder.likeCount);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }

        // Count and time are rewritten on every bind, so a recycled row never keeps values from
        // the comment it showed before.
        viewHolder.likeCount.setText(String.valueOf(comment.getThumbsUpNumber()));

        viewHolder.time.setText(DensityUtils.formatTime(comment.getCreateDate()));
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_comment;
    }

    public static class ViewHolder extends BaseViewHolder {

        public ImageView avatar;
        public TextView username;
        public TextView content;
        public TextView time;
        public TextView likeCount;

        /**
         * Resolves the five child views once per inflated row; each id must exist in
         * cell_layout_comment or its field stays null.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            username = itemView.findViewById(R.id.username);
            time = itemView.findViewById(R.id.timestamp);
            likeCount = itemView.findViewById(R.id.likeCount);
            content = itemView.findViewById(R.id.content);
        }
    }
}
