/*
 * Abstract paged list of articles for one label. initViews reads the ArticleLabel from the "data"
 * argument, fetch asks the API for one page of that label's articles, and composingModel turns the
 * page into cells through ArticleFormatUtil. collectionArticle adds an article to the favorites or
 * removes it, then updates its like flag.
 */
package com.talbevia.find.article.view;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.talbevia.find.article.ArticleFormatUtil;
import com.talbevia.find.common.BaseListTabOptionFragment;
import com.talbevia.find.common.api.ArticleApi;
import com.talbevia.framework.domain.Article;
import com.talbevia.framework.domain.ArticleLabel;

import background.worker.TaskRunner;
import app.toast.Toaster;
import com.talbevia.framework.cement.BaseCell;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseArticleFragment extends BaseListTabOptionFragment<Article> {
    /**
     * fetch dereferences this field, so the "data" argument must be present before the first page
     * is loaded.
     */
    public ArticleLabel articleLabel;

    @Override
    public List<BaseCell<?>> composingModel(List<Article> response) {
        // Capacity matches the page size, but ArticleFormatUtil skips unsupported articles, so the
        // list can hold fewer cells.
        List<BaseCell<?>> models = new ArrayList<>(response.size());
        ArticleFormatUtil.format(models, getActivity(), response);
        return models;
    }

    @Override
    public List<Article> fetch(int pageNum, int pageSize, AtomicBoolean remain) {
        // The paging values from the base class are passed through unchanged, and the API call
        // uses remain to report whether more pages exist.
        return ArticleApi.getInstance().getArticlesByLabel(articleLabel.getLabelName(), articleLabel.getLabelType(), pageNum, pageSize, remain);
    }

    public void collectionArticle(int type, Article article) {
        // type 1 adds the article to the favorites, any other value removes it.
        TaskRunner.execute(2, this.hashCode(), new TaskRunner.TaskCallback<Object, Object, Boolean>() {
            @Override
            public Boolean executeTask(Object... params) throws Exception {
                if (type == 1) {
                    return ArticleApi.getInstance().collection(article.getId());
                }
                return ArticleApi.getInstance().unCollection(article.getId());
            }

            @Override
            public void onTaskSuccess(Boolean result) {
                // isLike mirrors the requested action: 1 after adding and 0 after removing.
                article.setIsLike(type == 1 ? 1 : 0);
                Toaster.showWhenForeground(type == 1 ? "收藏成功" : "取消收藏成功");
            }
        });
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        Bundle bundle = getArguments();
        if (bundle != null) {
            articleLabel = (ArticleLabel) bundle.getSerializable("data");
        }
    }

    private Fragment thisFragment() {
        return this;
    }
}
