/*
 * Loads pages of questions for the first-answer tab or the reward tab and shows them as QAListCell
 * rows in the inherited adapter. The two public methods choose between refreshing and appending.
 * The private loader resets pageNum on refresh and fetches in the background with the inherited
 * pageNum, pageSize and remain. On success it replaces or extends the adapter's cells and calls
 * loadComplete, and on error it calls loadFailed.
 */
package com.talbevia.find.qa.presenter;

import com.talbevia.find.common.api.QuestionApi;
import com.talbevia.find.common.cell.EmptyCell;
import com.talbevia.find.common.cell.QAListCell;
import com.talbevia.framework.domain.Question;

import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.CellAdapter;
import app.core.base.presenter.PagedListPresenter;
import app.core.base.presenter.PagedListView;
import background.worker.TaskRunner;

import java.util.ArrayList;
import java.util.List;

public class FlowerPresenter extends PagedListPresenter {

    /**
     * These values choose the API in loadQuestion; any other type fetches nothing and yields an
     * empty list.
     */
    public static final int TYPE_FIRST_QUESTION = 1;
    public static final int TYPE_REWARD = 2;

    public FlowerPresenter(PagedListView iView, CellAdapter cellAdapter) {
        super(iView, cellAdapter);
    }

    public void loadMoreQuestion(final int type) {
        loadQuestion(false, type);
    }

    public void loadQuestion(final int type) {
        loadQuestion(true, type);
    }

    private void loadQuestion(final boolean refresh, final int type) {
        // A refresh starts again at page 0, while load-more keeps the current pageNum.
        if (refresh) pageNum = 0;
        TaskRunner.run(2, hashCode(), new TaskRunner.TaskCallback() {

            @Override
            public Object executeTask(Object[] objects) {
                // An unknown type returns an empty list, so the success path still runs and a
                // refresh clears the adapter.
                return type == TYPE_FIRST_QUESTION ?
                        QuestionApi.getInstance().getFirstAnswerList(pageNum, pageSize, remain) :
                        type == TYPE_REWARD ?
                                QuestionApi.getInstance().getRewardList(pageNum, pageSize, remain) :
                                new ArrayList<>(1);
            }

            @Override
            public void onTaskError(Exception e) {
                super.onTaskError(e);
                // Errors from both refresh and load-more go through the base handler and then
                // loadFailed.
                loadFailed();
            }

            @Override
            public void onTaskSuccess(Object rt) {
                List<Question> questionList = (List<Question>) rt;
                super.onTaskSuccess(questionList);
                List<BaseCell<?>> cellList = new ArrayList<>();
                for (Question question : questionList) {
                    cellList.add(new QAListCell(iView.getContext(), question));
                }
                if (refresh) {
                    // Only a refreshed first-answer tab with no questions gets the empty-state
                    // cell. An empty reward refresh just shows an empty list.
                    if (type == TYPE_FIRST_QUESTION && questionList.size() == 0) {
                        cellList.add(new EmptyCell("心怀天下的你们，此刻消灭了所有的问题。等一会儿再来看看吧！"));
                    }
                    adapter.setCells(cellList);
                } else {
                    // Load-more appends the new page after the rows already shown.
                    adapter.addCells (cellList);
                }
                loadComplete();
            }
        });
    }
}
