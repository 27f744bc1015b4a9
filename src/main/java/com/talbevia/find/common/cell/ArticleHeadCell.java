/*
 * Binds the head of an article page: the author block, title, rich-text body, flower count with a
 * tap to give a flower, and the comment and read counts. The body is rendered through the RichText
 * library step by step. bindData fills a config builder and supplies fallback placeholder and
 * error drawables. It then wraps the builder and the TextView in a RichText and posts a
 * RichTextTask to the TextView, so the rendering runs after this bind returns. replaceArticle
 * swaps the article, and a later bind shows the new data.
 */
package com.talbevia.find.common.cell;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talbevia.find.R;
import com.talbevia.find.common.widget.ArticleUserLayout;
import com.talbevia.find.group.presenter.ActionPresenter;
import com.talbevia.framework.domain.Article;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;
import com.talbevia.framework.cement.CellFactory;
import app.util.StringUtils;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.RichTextConfig;
import com.zzhoujay.richtext.RichTextTask;

import java.lang.ref.WeakReference;

public class ArticleHeadCell extends BaseCell<ArticleHeadCell.ViewHolder> {

    public Article article;
    public Context context;

    public ArticleHeadCell(Context context, Article article) {
        this.article = article;
        this.context = context;
    }

    @Override
    public CellFactory.ViewHolderCreator<ViewHolder> getViewHolderCreator() {
        return ViewHolder::new;
    }

    /**
     * Only replaces the field; the views show the new article after the next bindData.
     */
    public void replaceArticle(Article article) {
        this.article = article;
    }

    @Override
    public void bindData(ViewHolder viewHolder) {

        viewHolder.userLayout.showArticleUser(article);
        viewHolder.title.setText(article.getTitle());
        // LinkMovementMethod lets links inside the rendered body receive taps.
        viewHolder.richText.setMovementMethod(LinkMovementMethod.getInstance());

        // Build the rich text for the view; placeholder and error images fall back to grey drawables
        RichTextConfig.RichTextConfigBuild builder = RichText.from(article.getArticleText());
        // Both size fields on the builder are overwritten on every bind, before the config is
        // built from it.
        builder.width = Integer.MAX_VALUE;
        builder.height = Integer.MIN_VALUE;
        TextView textView = viewHolder.richText;
        // A resource id is tried first; any failure loading it is printed and swallowed, so the
        // grey fallback below still applies.
        if (builder.placeHolder == null && builder.placeHolderRes != 0) {
            try {
                builder.placeHolder = ContextCompat.getDrawable(textView.getContext(), builder.placeHolderRes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (builder.placeHolder == null) {
            builder.placeHolder = new ColorDrawable(Color.LTGRAY);
        }
        if (builder.errorImage == null && builder.errorImageRes != 0) {
            try {
                builder.errorImage = ContextCompat.getDrawable(textView.getContext(), builder.errorImageRes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (builder.errorImage == null) {
            builder.errorImage = new ColorDrawable(Color.DKGRAY);
        }
        RichText richText = new RichText(new RichTextConfig(builder, null), textView);
        // When the builder carries a tag, the RichText is bound to the object it refers to, and
        // the tag is then cleared on the builder.
        WeakReference<Object> tag = builder.tag;
        if (tag != null) {
            RichText.bind(tag.get(), richText);
        }
        builder.tag = null;
        // The TextView is read back through the RichText's weak reference, and the task is posted
        // only if the view is still reachable. Posting queues the task on the view's thread
        // instead of rendering inline.
        TextView target = richText.textViewWeakReference.get();
        if (target != null) {
            target.post(new RichTextTask(richText, target));
        }

        viewHolder.flowerCount.setText(String.valueOf(article.getFlowerCount()));
        // The listener is set on every bind and captures this cell's article and context; it
        // passes the count view itself to the presenter.
        viewHolder.flowerCount.setOnClickListener((view) -> {
            ActionPresenter.giveFlower(context, article.getId(), article, viewHolder.flowerCount);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // Comment and read counts each follow a fixed label and a space, so a count of 12 shows as
        // that label, then 12.
        viewHolder.commentCount.setText(StringUtils.newBuilder("评论 ").append(article.getCommentCount()).toString());
        viewHolder.readCount.setText(StringUtils.newBuilder("阅读 ").append(article.getReadCount()).toString());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_article_head;
    }

    public static class ViewHolder extends BaseViewHolder {

        public ArticleUserLayout userLayout;
        public TextView title;
        public TextView flowerCount;
        public TextView commentCount;
        public TextView readCount;
        public TextView richText;

        public ViewHolder(View itemView) {
            super(itemView);
            userLayout = itemView.findViewById(R.id.articleUser);
            title = itemView.findViewById(R.id.title);
            richText = itemView.findViewById(R.id.richText);
            flowerCount = itemView.findViewById(R.id.flowerCount);
            readCount = itemView.findViewById(R.id.readCount);
            commentCount = itemView.findViewById(R.id.commentCount);
        }
    }
}
