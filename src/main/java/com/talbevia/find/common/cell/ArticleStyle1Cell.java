/*
 * Binds an article as a row with three cover images plus author, title, introduction, read count
 * and time, taking two grid spans. The covers come from the article's comma-separated image
 * string. A tap opens the article in WebViewActivity and reports the click to Sensors analytics.
 */
package com.talbevia.find.common.cell;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.log.Logger;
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

/**
 * Keeps the article and Context given to the constructor; bindData reads both, and the click
 * listener captures them.
 */
public class ArticleStyle1Cell extends BaseCell<ArticleStyle1Cell.ViewHolder> {

    public Article article;
    public Context context;

    public ArticleStyle1Cell(Context context, Article article) {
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
        // The image string is split on commas. For example, a,b,c,d gives four entries: the first
        // three are loaded and the rest are ignored.
        String[] imgArr = article.getImgs().split(",");
        if (imgArr.length >= 3) {
            ImageLoader.load(imgArr[0]).into(context, viewHolder.cover1, null);
            ImageLoader.load(imgArr[1]).into(context, viewHolder.cover2, null);
            ImageLoader.load(imgArr[2]).into(context, viewHolder.cover3, null);
        } else {
            viewHolder.cover1.setImageDrawable(null);
            viewHolder.cover2.setImageDrawable(null);
            viewHolder.cover3.setImageDrawable(null);
            Logger.error("adventure-main", "服务端返回数据异常，article style0  imsgs < 3");
        }
        viewHolder.username.setText(article.getAuthor());
        viewHolder.content.setText(article.getTitle());
        viewHolder.userlabel.setText(article.getIntroduce());
        viewHolder.read.setText(article.getReadCount() + "人看过");
        viewHolder.time.setText(DensityUtils.formatTime(article.getCreateDate()));
        // The listener is replaced on every bind and captures this cell's article and context.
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
        return R.layout.cell_layout_article_style1;
    }

    public static class ViewHolder extends BaseViewHolder {

        public ImageView cover1;
        public ImageView cover2;
        public ImageView cover3;
        public AvatarView avatarView;
        public TextView username;
        public TextView content;
        public TextView userlabel;
        public TextView time;
        public TextView read;

        /**
         * Resolves all nine child views from cell_layout_article_style1 once per inflated row.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            cover1 = itemView.findViewById(R.id.cover1);
            cover2 = itemView.findViewById(R.id.cover2);
            cover3 = itemView.findViewById(R.id.cover3);
            avatarView = itemView.findViewById(R.id.avatarView);
            content = itemView.findViewById(R.id.content);
            username = itemView.findViewById(R.id.username);
            userlabel = itemView.findViewById(R.id.userlabel);
            time = itemView.findViewById(R.id.time);
            read = itemView.findViewById(R.id.read);
        }
    }
}
