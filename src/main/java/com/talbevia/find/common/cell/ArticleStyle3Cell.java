/*
 * Fills the cell_layout_article_style3 row from an article: one cover, avatar, author, title,
 * introduction, read count and formatted time, across two grid spans. A tap opens the article in
 * WebViewActivity, then the click is reported to Sensors analytics.
 */
package com.talbevia.find.common.cell;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DensityUtils;

import com.talbevia.find.R;
import com.talbevia.find.common.widget.AvatarView;
import com.talbevia.find.h5.WebViewActivity;
import com.talbevia.framework.domain.Article;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;
import com.talbevia.framework.cement.CellFactory;
import app.image.ImageLoader;

public class ArticleStyle3Cell extends BaseCell<ArticleStyle3Cell.ViewHolder> {

    public Article article;
    public Context context;

    public ArticleStyle3Cell(Context context, Article article) {
        this.article = article;
        this.context = context;
    }

    @Override
    public CellFactory.ViewHolderCreator<ViewHolder> getViewHolderCreator() {
        return ViewHolder::new;
    }

    @Override
    public void bindData(ViewHolder viewHolder) {
        viewHolder.avatarView.setUser(article.getAuthorUser(), article.getAuthorHead());
        // The whole image string is handed to the loader, with no splitting on commas.
        ImageLoader.load(article.getImgs()).into(context, viewHolder.cover, null);
        viewHolder.username.setText(article.getAuthor());
        viewHolder.content.setText(article.getTitle());
        viewHolder.userlabel.setText(article.getIntroduce());
        // The count and a fixed text suffix are joined, so 5 shows as 5 followed by that suffix.
        viewHolder.read.setText(article.getReadCount() + "人看过");
        viewHolder.time.setText(DensityUtils.formatTime(article.getCreateDate()));
        // Rebound each time the row is shown, so the listener always uses the article this cell
        // currently holds.
        viewHolder.itemView.setOnClickListener(view -> {
            WebViewActivity.startByArticle(context, article);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    @Override
    public int getSpanSize(int position, int spanCount, int maxSpan) {
        return 2;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_article_style3;
    }

    public static class ViewHolder extends BaseViewHolder {

        public ImageView cover;
        public AvatarView avatarView;
        public TextView username;
        public TextView content;
        public TextView userlabel;
        public TextView time;
        public TextView read;

        /**
         * Finds the seven child views in cell_layout_article_style3 once for each inflated row.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.cover);
            avatarView = itemView.findViewById(R.id.avatarView);
            content = itemView.findViewById(R.id.content);
            username = itemView.findViewById(R.id.username);
            userlabel = itemView.findViewById(R.id.userlabel);
            time = itemView.findViewById(R.id.time);
            read = itemView.findViewById(R.id.read);
        }
    }
}
