/*
 * Lists the questions the current user has collected. fetch requests one page from
 * getCollectionQuestions with the cancel flag, and composingModel builds a CollectionQuestionCell
 * for every CollectionQuestion, keeping the loaded order.
 */
package com.talbevia.find.user.view.fragment;

import com.talbevia.find.common.BaseListTabOptionFragment;
import com.talbevia.find.common.api.UserApi;
import com.talbevia.find.common.cell.CollectionQuestionCell;
import com.talbevia.framework.domain.CollectionQuestion;

import com.talbevia.framework.cement.BaseCell;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 收藏的问题
 */
public class CollectionQuestionFragment extends BaseListTabOptionFragment<CollectionQuestion> {

    @Override
    public List<BaseCell<?>> composingModel(List<CollectionQuestion> models) {
        List<BaseCell<?>> cells = new ArrayList<>(models.size());
        for (CollectionQuestion model : models) {
            // The cell list is sized to the page, because every question becomes exactly one cell
            // and none is skipped.
            cells.add(new CollectionQuestionCell(getContext(), model));
        }
        return cells;
    }

    @Override
    public List<CollectionQuestion> fetch(int page, int pageSize, AtomicBoolean
            cancel) {
        return UserApi.getInstance().getCollectionQuestions(page, pageSize, cancel);
    }

    @Override
    public boolean needDivider() {
        // Rows are drawn without dividers.
        return false;
    }
}
