/*
 * Renders the head of an article detail list from one Article: author block, title, optional
 * summary and, when the article has a video, an inline player with share, comment and collection
 * buttons. The cell framework calls getViewHolderCreator and getLayoutRes to build a ViewHolder
 * over the inflated layout, then calls bindData to fill it. The article and context fields are
 * read at bind time and again inside the click handlers, so replaceArticle changes the views only
 * after the cell is bound again.
 */
package com.talbevia.find.common.cell;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbevia.find.R;
import com.talbevia.find.article.view.ArticleDetailActivity;
import com.talbevia.find.common.GlobalPlayer;
import com.talbevia.find.common.domain.ShareContent;
import com.talbevia.find.common.widget.ArticleUserLayout;
import com.talbevia.find.common.widget.DQVideoView;
import com.talbevia.find.group.presenter.ActionPresenter;
import com.talbevia.find.thirdparty.system.ShareUtils;
import com.talbevia.framework.domain.Article;
import com.talbevia.framework.ui.FlowTagLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;
import com.talbevia.framework.cement.CellFactory;

public class StoryArticleDetailHeadCell extends BaseCell<StoryArticleDetailHeadCell.ViewHolder> {

    public Article article;
    public Context context;

    public StoryArticleDetailHeadCell(Context context, Article article) {
        this.article = article;
        this.context = context;
    }

    @Override
    public CellFactory.ViewHolderCreator<ViewHolder> getViewHolderCreator() {
        // The constructor reference wraps the view inflated from getLayoutRes in a ViewHolder, so
        // the findViewById lookups happen once per holder rather than on every bind.
        return ViewHolder::new;
    }


    public void replaceArticle(Article article) {
        this.article = article;
    }

    @Override
    public void bindData(ViewHolder holder) {
        holder.userLayout.showArticleUser(article);
        holder.title.setText(article.getTitle());
        // An empty or null summary hides the content view rather than leaving a blank line.
        if (!TextUtils.isEmpty(article.getSummary())) {
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(article.getSummary());
        } else {
            holder.content.setVisibility(View.GONE);
        }
        // Tags are hidden on every bind, whatever the article holds.
        holder.tagLayout.setVisibility(View.GONE);

        // Listeners, the comment count and the collection state are set only in the video branch
        // below; a bind without a video leaves those views as they already were.
        if (TextUtils.isEmpty(article.getVideo())) {
            holder.videoView.setVisibility(View.GONE);
        } else {
            holder.videoView.setVisibility(View.VISIBLE);
            // Playback is requested through the shared GlobalPlayer on each bind that has a video.
            GlobalPlayer.player.play(context, holder.videoView, article.getVideo());
            holder.more.setVisibility(View.GONE);
            holder.like.setVisibility(View.GONE);

            holder.share.setOnClickListener(v -> {
                if (article != null) {
                    // The share path ends with the article id, e.g. id 42 gives
                    // pages/video-long-detail/video-long-detail?id=42.
                    ShareContent content = new ShareContent(
                            article.getTitle(),
                            article.getIntroduce(),
                            "pages/video-long-detail/video-long-detail?id=" + article.getId());
                    ShareUtils.share(context,content,article.getImgs(),false,0);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            holder.comment.setText(String.valueOf(article.getCommentCount()));
            // Requires context to be an ArticleDetailActivity; with any other Context the cast
            // throws when the button is tapped.
            holder.comment.setOnClickListener((view) -> {
                ((ArticleDetailActivity) context).showCommentInput();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });

            // Only an isLike value of 1 marks the button selected; any other value leaves it
            // unselected.
            holder.collection.setSelected(article.getIsLike() == 1);
            holder.collection.setVisibility(View.GONE);
            holder.collection.setOnClickListener(v -> {
                ActionPresenter.collectionArticle(context, article, holder.collection);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_article_detail_head;
    }

    /**
     * Holds the views of layout_article_detail_head looked up by id; a field is null if the layout
     * has no view with that id.
     */
    public static class ViewHolder extends BaseViewHolder {

        public ArticleUserLayout userLayout;
        public TextView title;
        public ImageView more, collection, share;
        public TextView content, like, comment;
        public FlowTagLayout tagLayout;
        public DQVideoView videoView;

        public ViewHolder(View itemView) {
            super(itemView);
            userLayout = itemView.findViewById(R.id.articleUser);
            title = itemView.findViewById(R.id.title);
            content = itemView.findViewById(R.id.content);
            tagLayout = itemView.findViewById(R.id.tags);
            videoView = itemView.findViewById(R.id.videoView);
            collection = itemView.findViewById(R.id.collection);
            more = itemView.findViewById(R.id.more);
            share = itemView.findViewById(R.id.share);
            like = itemView.findViewById(R.id.like);
            comment = itemView.findViewById(R.id.comment);
        }
    }
}
