/*
 * Lists the questions the current user has liked or followed. fetch requests one page from
 * getLikeQuestions with the cancel flag, and composingModel wraps each Question in a
 * LikeQuestionCell, keeping one cell per question.
 */
package com.talbevia.find.user.view.fragment;

import com.talbevia.find.common.BaseListTabOptionFragment;
import com.talbevia.find.common.api.UserApi;
import com.talbevia.find.common.cell.LikeQuestionCell;
import com.talbevia.framework.domain.Question;

import com.talbevia.framework.cement.BaseCell;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 我关注过的问题
 */
public class LikeQuestionFragment extends BaseListTabOptionFragment<Question> {

    @Override
    public List<BaseCell<?>> composingModel(List<Question> models) {
        List<BaseCell<?>> cells = new ArrayList<>(models.size());
        for (Question model : models) {
            // Every question is turned into a cell without any filtering, so the output order
            // matches the API's order.
            cells.add(new LikeQuestionCell(getContext(), model));
        }
        return cells;
    }

    @Override
    public List<Question> fetch(int page, int pageSize, AtomicBoolean
            cancel) {
        return UserApi.getInstance().getLikeQuestions(page, pageSize, cancel);
    }

    @Override
    public boolean needDivider() {
        // Rows are drawn without dividers.
        return false;
    }
}
