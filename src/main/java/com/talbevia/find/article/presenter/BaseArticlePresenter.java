package com.talbevia.find.article.presenter;

import com.talbevia.framework.domain.ArticleComment;

import d.a.b.a.a.c_2;
import d.a.c.a.f_2;
import d.a.c.a.m;
import d.a.c.b.n;
import d.d.d.d.b_2;

public class BaseArticlePresenter extends f_2 {

    public BaseArticlePresenter(m view, n adapter) {
        super(view, adapter);
    }

    /**
     * Does nothing by default; ArticlePresenter overrides it to insert the posted comment into the
     * list.
     */
    public void onCommentAdd(ArticleComment comment) {

    }

    public void goComment(String articleId, String content) {
        b_2.a(2,
                hashCode(), new c_2(this, articleId, content));
    }
}
