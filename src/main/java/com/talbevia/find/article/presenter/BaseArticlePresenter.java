package com.talbevia.find.article.presenter;

import com.talbevia.framework.domain.ArticleComment;

import d.a.b.a.a.c_2;
import app.core.base.presenter.PagedListPresenter;
import app.core.base.presenter.PagedView;
import com.talbevia.framework.cement.CellAdapter;
import background.worker.TaskRunner;

public class BaseArticlePresenter extends PagedListPresenter {

    public BaseArticlePresenter(PagedView view, CellAdapter adapter) {
        super(view, adapter);
    }

    /**
     * Does nothing by default; ArticlePresenter overrides it to insert the posted comment into the
     * list.
     */
    public void onCommentAdd(ArticleComment comment) {

    }

    public void goComment(String articleId, String content) {
        TaskRunner.execute(2,
                hashCode(), new c_2(this, articleId, content));
    }
}
