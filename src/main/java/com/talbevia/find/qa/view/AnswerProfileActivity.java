/*
 * Shows an answer together with its child replies. start caches the Answer in DataCache under
 * "answer" followed by its id and passes only the id in the intent. initView reads that id, and
 * initData looks the cached answer up and places it as a header cell followed by a gap cell. The
 * replies are then loaded page by page from QuestionApi and appended below.
 */
package com.talbevia.find.qa.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talbevia.find.R;
import com.talbevia.find.common.DataCache;
import com.talbevia.find.common.api.QuestionApi;
import com.talbevia.find.common.cell.AnswerItemCell;
import com.talbevia.find.common.cell.MainGapCell;
import com.talbevia.framework.base.BaseListActivity;
import com.talbevia.framework.domain.Answer;

import app.util.StringUtils;
import com.talbevia.framework.cement.BaseCell;
import app.core.AppInitializer;
import background.worker.TaskRunner;

import java.util.ArrayList;
import java.util.List;

public class AnswerProfileActivity extends BaseListActivity {

    public long answerId;
    public AnswerItemCell headCell;

    @Override
    public int getLayout() {
        return R.layout.activity_recycleview_only;
    }

    @Override
    public boolean needDivider() {
        return false;
    }

    @Override
    public void initData() {
        // The key must match the one built in start. If nothing is cached, the page shows only the
        // replies.
        Answer answer = (Answer) DataCache.get(StringUtils.newBuilder("answer").append(answerId).toString());
        if (answer != null) {
            headCell = new AnswerItemCell(getThis(), answer, true);
            // The header goes to position 0 with the gap cell after it, both before any replies
            // are added.
            adapter.addCell(0, headCell);
            adapter.addCellArray(new BaseCell[]{new MainGapCell()});
        }
        loadAnswers(true);
    }

    private void loadAnswers(final boolean refresh) {
        // A refresh resets the page number but still appends cells, so the header added in
        // initData stays on top.
        if (refresh) pageNum = 0;
        TaskRunner.run(2, getTaskTag(), new TaskRunner.TaskCallback() {

            @Override
            public Object executeTask(Object[] objects) {
                return QuestionApi.getInstance().getChildAnswers(answerId, pageNum, pageSize,
                        remain);
            }

            @Override
            public void onTaskError(Exception e) {
                super.onTaskError(e);
                // A failed first load only runs the base error handling; onLoadMoreFailed is
                // called only for load-more.
                if (!refresh) {
                    onLoadMoreFailed();
                }
            }

            @Override
            public void onTaskSuccess(Object data) {
                List<Answer> items = (List<Answer>) data;
                List<BaseCell<?>> cells = new ArrayList<>(items.size());
                for (Answer item : items) {
                    AnswerItemCell cell = new AnswerItemCell(getThis(), item);
                    cells.add(cell);
                }
                adapter.addCells(cells);
                adapter.setHasMore(remain.get());
                onLoadSuccess();
            }
        });
    }

    @Override
    public void initView() {
        // answerId is set here, and initData and loadAnswers depend on it for both the cache key
        // and the reply request.
        answerId = getIntent().getLongExtra("key_id", -1);
        setTitle("回复详情");
        super.initView();
    }

    @Override
    public void onLoadMore() {
        loadAnswers(false);
    }

    public static void start(Context context, Answer answer) {
        // Nothing happens when the top activity is already an answer detail, so a tap inside one
        // does not open another on top of it.
        if (AppInitializer.topActivity instanceof AnswerProfileActivity){
            return;
        }
        // The answer is cached before the activity starts, so initData can show it without a
        // request.
        DataCache.put(StringUtils.newBuilder("answer").append(answer.getId()).toString(),
                answer);
        Intent intent = new Intent(context, AnswerProfileActivity.class);
        intent.putExtra("key_id", answer.getId());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
