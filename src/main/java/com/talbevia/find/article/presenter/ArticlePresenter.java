package com.talbevia.find.article.presenter;

import com.talbevia.find.common.cell.ArticleCommentCell;
import com.talbevia.find.common.cell.BlankCell;
import com.talbevia.framework.base.BaseListActivity;
import com.talbevia.framework.domain.Article;
import com.talbevia.framework.domain.ArticleComment;

import d.a.b.a.a.a_2;
import d.a.b.a.a.b_2;
import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.CellAdapter;
import background.worker.TaskRunner;

/**
 * Detail presenter; type is 0 from ArticleDetailActivity and 1 from StoryDetailActivity.
 */
public class ArticlePresenter extends BaseArticlePresenter {
    public int type;
    public Article currentArticle;
    public BaseCell articleDetailHeadCell, bannerCell;
    public BaseListActivity iView;
    public BlankCell blankCell = new BlankCell();

    public ArticlePresenter(BaseListActivity iView, CellAdapter adapter, int type) {
        super(iView, adapter);
        this.iView = iView;
        this.type = type;
    }

    public Article getCurrentArticle() {
        return currentArticle;
    }

    public void loadComments(String articleId) {
        TaskRunner.execute(2,
                hashCode(), new b_2(this, articleId));
    }

    public void loadData(String articleId) {
        TaskRunner.execute(2,
                hashCode(), new a_2(this, articleId));
        loadComments(articleId);
    }

    @Override
    public void onCommentAdd(ArticleComment comment) {
        // A new comment goes right after the header cells: index 0 with no head cell, 1 after the
        // head cell, 2 after head and banner. A banner without a head cell does not shift it.
        int position = articleDetailHeadCell == null ? 0 : 1;
        if (articleDetailHeadCell != null && bannerCell != null) {
            position = 2;
        }
        adapter.insertModel(position, new ArticleCommentCell(
                iView, comment));
    }
}
