/*
 * Binds an article as a story row with the author avatar, cover, author name, title, read count
 * and creation time. A tap stores the article object in the shared DataCache map and opens
 * StoryDetailActivity with the article id in the intent, then reports the click to Sensors
 * analytics.
 */
package com.talbevia.find.common.cell;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DensityUtils;

import com.talbevia.find.R;
import com.talbevia.find.article.view.StoryDetailActivity;
import com.talbevia.find.common.DataCache;
import com.talbevia.find.common.widget.AvatarView;
import com.talbevia.framework.domain.Article;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;
import com.talbevia.framework.cement.CellFactory;
import app.util.StringUtils;
import app.image.ImageLoader;

public class ArticleStoryCell extends BaseCell<ArticleStoryCell.ViewHolder> {

    public Article article;
    public Context context;

    public ArticleStoryCell(Context context, Article article) {
        this.article = article;
        this.context = context;
    }

    public Article getArticle() {
        return this.article;
    }

    @Override
    public CellFactory.ViewHolderCreator<ViewHolder> getViewHolderCreator() {
        return ViewHolder::new;
    }

    @Override
    public void bindData(ViewHolder viewHolder) {
        viewHolder.avatarView.setUser(article.getAuthorUser(), article.getAuthorHead());
        ImageLoader.load(article.getImgs()).into(context, viewHolder.cover, null);
        viewHolder.username.setText(article.getAuthor());
        viewHolder.content.setText(article.getTitle());
        // The read count is concatenated with a fixed text suffix, so 37 shows as 37 followed by
        // that suffix.
        viewHolder.readCount.setText(article.getReadCount() + "人看过");

        // The layout also has a duration view; it is hidden on every bind, so this row never shows
        // one.
        viewHolder.videoTime.setVisibility(View.GONE);
        viewHolder.timestamp.setText(DensityUtils.formatTime(article.getCreateDate()));
        viewHolder.itemView.setOnClickListener(view -> {
            // The cache key is the word article followed by the id, e.g. id 42 gives article42; an
            // earlier entry with the same key is overwritten.
            DataCache.cacheMap.put(StringUtils.newBuilder("article").append(article.getId()).toString(), article);
            Intent intent = new Intent(context, StoryDetailActivity.class);
            intent.putExtra("key_id", article.getId());
            context.startActivity(intent);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_video_long_item;
    }

    @Override
    public int getSpanSize(int position, int spanCount, int maxSpan) {
        return 2;
    }

    public static class ViewHolder extends BaseViewHolder {

        public ImageView cover;
        public AvatarView avatarView;
        public TextView username;
        public TextView content;
        public TextView videoTime;
        public TextView timestamp;
        public TextView readCount;

        /**
         * videoTime reads the view with id time, while timestamp reads the view with id timestamp.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.cover);
            avatarView = itemView.findViewById(R.id.avatarView);
            content = itemView.findViewById(R.id.content);
            username = itemView.findViewById(R.id.username);
            timestamp = itemView.findViewById(R.id.timestamp);
            videoTime = itemView.findViewById(R.id.time);
            readCount = itemView.findViewById(R.id.readCount);
        }
    }
}
