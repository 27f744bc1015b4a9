/*
 * Base presenter for article lists that adds comment posting to PagedListPresenter. goComment
 * sends the comment on a worker task and, on success, hands the returned comment to onCommentAdd,
 * a hook that subclasses override to show it.
 */
package com.talbevia.find.article.presenter;

import com.talbevia.framework.domain.ArticleComment;

import com.talbevia.find.common.api.ArticleApi;

import app.core.UserSession;
import app.toast.Toaster;
import app.core.base.presenter.PagedListPresenter;
import app.core.base.presenter.PagedView;
import com.talbevia.framework.cement.CellAdapter;
import background.worker.TaskRunner;

public class BaseArticlePresenter extends PagedListPresenter {

    public BaseArticlePresenter(PagedView view, CellAdapter adapter) {
        super(view, adapter);
    }

    /**
     * Called only from the success path of goComment. The base version does nothing.
     */
    public void onCommentAdd(ArticleComment comment) {

    }

    public void goComment(String articleId, String content) {
        TaskRunner.execute(2,
                hashCode(), new TaskRunner.TaskCallback<Object, Object, ArticleComment>() {
                    @Override
                    public ArticleComment executeTask(Object... params) throws Exception {
                        return ArticleApi.getInstance().addComment(articleId, content);
                    }

                    @Override
                    public void onTaskSuccess(ArticleComment comment) {
                        // The new comment is shown as written by the signed-in user.
                        comment.fillContent(UserSession.user);
                        Toaster.showWhenForeground("评论成功");
                        // Called after fillContent, so the overriding method receives a comment
                        // that already carries the user's data.
                        onCommentAdd(comment);
                    }
                });
    }
}
