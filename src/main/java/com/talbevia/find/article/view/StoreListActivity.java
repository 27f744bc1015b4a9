/*
 * Paged story list. fetch requests one page of store articles, and composingModel converts it into
 * cells with ArticleFormatUtil, while the base activity handles paging and display.
 */
package com.talbevia.find.article.view;

import com.talbevia.find.article.ArticleFormatUtil;
import com.talbevia.find.common.BaseRecycleActivity;
import com.talbevia.find.common.api.ArticleApi;
import com.talbevia.framework.domain.Article;

import com.talbevia.framework.cement.BaseCell;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class StoreListActivity extends BaseRecycleActivity<Article> {

    @Override
    public String getPageTitle() {
        return "故事列表";
    }

    @Override
    public List<Article> fetch(int pageNum, int pageSize, AtomicBoolean remain) {
        return ArticleApi.getInstance().getStoreArticles(pageNum, pageSize, remain);
    }

    @Override
    public List<BaseCell<?>> composingModel(List<? extends Article> response) {
        List<BaseCell<?>> models = new ArrayList<>(response.size());
        // The cast lets the wildcard list reach format, which takes List<Article> and only reads
        // it.
        ArticleFormatUtil.format(models, this, (List<Article>) response);
        return models;
    }
}
