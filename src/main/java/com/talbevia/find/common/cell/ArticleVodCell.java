/*
 * Binds one video article as a grid tile and places it by its list position. The cell keeps the
 * full article list and its own position. On tap, it filters that list to articles of type 2,
 * stores the filtered list in the shared DataCache under key_play_list and opens PlayListActivity
 * with this article's index in it. bindData also rewrites the tile's margins from the position, so
 * tiles at even and odd positions get an outer edge margin and half a gap between them.
 */
package com.talbevia.find.common.cell;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import app.util.DensityUtils;

import com.talbevia.find.R;
import com.talbevia.find.article.view.PlayListActivity;
import com.talbevia.find.common.DataCache;
import com.talbevia.find.common.widget.AvatarView;
import com.talbevia.framework.domain.Article;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;
import com.talbevia.framework.cement.CellFactory;
import app.core.Dimens;
import app.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ArticleVodCell extends BaseCell<ArticleVodCell.ViewHolder> {

    /**
     * The list is kept by reference and read at tap time, so changes made to it after construction
     * are seen by the filter.
     */
    public List<Article> articles;
    public Article article;
    public Context context;
    /**
     * Set once by the constructor; the margins are derived from this value on each bind.
     */
    public int position;

    public ArticleVodCell(Context context, Article article, List<Article> articleList, int positon) {
        this.context = context;
        this.article = article;
        this.articles = articleList;
        this.position = positon;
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
        viewHolder.readCount.setText(article.getReadCount() + "人看过");
        viewHolder.timestamp.setText(DensityUtils.formatTime(article.getCreateDate()));
        viewHolder.contentView.setOnClickListener(view -> {
            List<Article> preArticleList = new ArrayList<Article>(articles.size());
            for (Article article1 : articles) {
                if (article1.getArticleType() == 2) {
                    preArticleList.add(article1);
                }
            }

            // indexOf matches with equals on Article; if this article is not of type 2, it is
            // absent from the filtered list and pos is -1.
            int pos = preArticleList.indexOf(this.article);
            DataCache.cacheMap.put("key_play_list", preArticleList);
            Intent intent = new Intent(context, PlayListActivity.class);
            intent.putExtra("pos", pos);
            context.startActivity(intent);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // The cast requires the tile to be laid out by a GridLayoutManager.
        ViewGroup.MarginLayoutParams params = (GridLayoutManager.LayoutParams) viewHolder
                .itemView.getLayoutParams();
        params.bottomMargin = Dimens.gap;
        // Positions 0 and 1 get the edge margin on top and later ones get none; every tile gets
        // the gap below.
        if (this.position == 0 || this.position == 1) {
            params.topMargin = Dimens.edge;
        } else {
            params.topMargin = 0;
        }

        // Even positions take the edge on the left and half the gap on the right; odd ones are the
        // mirror. For example, position 3 gets top 0, right edge and left gap/2, so two
        // neighbouring tiles add up to one full gap.
        if (this.position % 2 == 0) {
            params.leftMargin = Dimens.edge;
            params.rightMargin = Dimens.gap / 2;
        } else {
            params.rightMargin = Dimens.edge;
            params.leftMargin = Dimens.gap / 2;
        }

        viewHolder.itemView.setLayoutParams(params);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_video_vod_item;
    }

    public static class ViewHolder extends BaseViewHolder {

        public ImageView cover;
        public AvatarView avatarView;
        public TextView username;
        public TextView content;
        public TextView timestamp;
        public TextView readCount;
        public View contentView;

        public ViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.cover);
            avatarView = itemView.findViewById(R.id.avatarView);
            content = itemView.findViewById(R.id.content);
            username = itemView.findViewById(R.id.username);
            timestamp = itemView.findViewById(R.id.timestamp);
            readCount = itemView.findViewById(R.id.readCount);
            contentView = itemView.findViewById(R.id.layout_content);
        }
    }
}
