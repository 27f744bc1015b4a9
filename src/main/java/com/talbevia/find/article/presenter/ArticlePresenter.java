/*
 * Drives the article detail list. loadData fetches the article on a worker task, puts a head cell
 * at index 0 and, when the article has banners, a BannerCell at index 1, and starts the first
 * comments page. loadComments appends pages of comment cells below them and ends the list with the
 * shared blank cell once no page remains. The head and banner cells are kept in fields, so a
 * reload updates the head in place and adds no second banner. onCommentAdd uses the same fields to
 * place a posted comment right after them. pageNum, pageSize and remain come from the inherited
 * paged presenter.
 */
package com.talbevia.find.article.presenter;

import com.talbevia.find.common.api.ArticleApi;
import com.talbevia.find.common.cell.ArticleCommentCell;
import com.talbevia.find.common.cell.ArticleHeadCell;
import com.talbevia.find.common.cell.BannerCell;
import com.talbevia.find.common.cell.BlankCell;
import com.talbevia.find.common.cell.StoryArticleDetailHeadCell;
import com.talbevia.framework.base.BaseListActivity;
import com.talbevia.framework.domain.Article;
import com.talbevia.framework.domain.ArticleComment;

import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.CellAdapter;
import background.worker.TaskRunner;

import java.util.ArrayList;
import java.util.List;

public class ArticlePresenter extends BaseArticlePresenter {
    /**
     * Selects the head cell: 1 builds a StoryArticleDetailHeadCell, and any other value builds an
     * ArticleHeadCell.
     */
    public int type;
    public Article currentArticle;
    public BaseCell articleDetailHeadCell, bannerCell;
    public BaseListActivity iView;
    /**
     * One shared instance, so removeModel can find and drop the previous end marker before a new
     * page is appended.
     */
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
                hashCode(), new TaskRunner.TaskCallback<Object, Object, List<ArticleComment>>() {
                    @Override
                    public List<ArticleComment> executeTask(Object... params) throws Exception {
                        // remain is read again in onTaskSuccess after this call, to decide whether
                        // this page was the last one.
                        return ArticleApi.getInstance().getArticleComments(articleId, pageNum, pageSize, remain, null);
                    }

                    @Override
                    public void onTaskSuccess(List<ArticleComment> comments) {
                        // The blank end marker follows the last page only.
                        adapter.removeModel(blankCell);
                        // Capacity leaves room for the blank marker after the comments.
                        List<BaseCell<?>> cells = new ArrayList<>(comments.size() + 1);
                        for (ArticleComment comment : comments) {
                            cells.add(new ArticleCommentCell(iView, comment));
                        }
                        // For example, if remain reads false after the call, the blank cell is
                        // appended after this page's comments and stays last.
                        if (!remain.get()) {
                            cells.add(blankCell);
                        }
                        adapter.addModels(cells);
                        // loadComplete and loadFailed report the page outcome to the inherited
                        // paging logic.
                        loadComplete();
                    }

                    @Override
                    public void onTaskError(Exception e) {
                        super.onTaskError(e);
                        loadFailed();
                    }
                });
    }

    public void loadData(String articleId) {
        TaskRunner.execute(2,
                hashCode(), new TaskRunner.TaskCallback<Object, Object, Article>() {
                    @Override
                    public Article executeTask(Object... params) {
                        return ArticleApi.getInstance().getArticleDetail(articleId);
                    }

                    @Override
                    public void onTaskSuccess(Article article) {
                        currentArticle = article;
                        // The head goes at 0 and the banner, when the article has one, at 1.
                        if (articleDetailHeadCell == null) {
                            articleDetailHeadCell = type == 1 ? new StoryArticleDetailHeadCell(iView, article)
                                    : new ArticleHeadCell(iView, article);
                            adapter.insertModel(0, articleDetailHeadCell);
                        } else {
                            // On a reload the existing head cell is given the new article, and
                            // notifyModelChanged redraws it at its current position.
                            if (articleDetailHeadCell instanceof ArticleHeadCell) {
                                ((ArticleHeadCell) articleDetailHeadCell).replaceArticle(article);
                            } else {
                                ((StoryArticleDetailHeadCell) articleDetailHeadCell).replaceArticle(article);
                            }
                            adapter.notifyModelChanged(articleDetailHeadCell);
                        }
                        // A banner is inserted only while none exists and the article has a
                        // non-empty banner list. A later load neither adds another banner nor
                        // removes the existing one.
                        if (bannerCell == null && article.getBanners() != null && !article.getBanners().isEmpty()) {
                            bannerCell = new BannerCell(iView, article.getBanners(), null);
                            adapter.insertModel(1, bannerCell);
                        }
                    }
                });
        // Started right after the detail task is scheduled, without waiting for its result, so
        // comment cells can be added before the head cell. insertModel(0, ...) still puts the head
        // above them.
        loadComments(articleId);
    }

    @Override
    public void onCommentAdd(ArticleComment comment) {
        // The index just after the head and banner: no head gives 0, head only gives 1, head and
        // banner give 2. bannerCell is only set in the same callback after the head exists, so a
        // banner without a head does not occur.
        int position = articleDetailHeadCell == null ? 0 : 1;
        if (articleDetailHeadCell != null && bannerCell != null) {
            position = 2;
        }
        adapter.insertModel(position, new ArticleCommentCell(
                iView, comment));
    }
}
