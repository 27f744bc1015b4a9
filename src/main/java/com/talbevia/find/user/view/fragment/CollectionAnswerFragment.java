/*
 * Lists the answers the current user has collected. fetch loads a page from getCollectionAnswers,
 * and composingModel builds a CollectionAnswerCell for each entry that still carries an answer,
 * using the hosting activity as the context.
 */
package com.talbevia.find.user.view.fragment;

import com.talbevia.find.common.BaseListTabOptionFragment;
import com.talbevia.find.common.api.UserApi;
import com.talbevia.find.common.cell.CollectionAnswerCell;
import com.talbevia.framework.domain.CollectionAnswer;

import com.talbevia.framework.cement.BaseCell;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 收藏的回答
 */
public class CollectionAnswerFragment extends BaseListTabOptionFragment<CollectionAnswer> {

    @Override
    public List<BaseCell<?>> composingModel(List<CollectionAnswer> models) {
        List<BaseCell<?>> cells = new ArrayList<>(models.size());
        for (CollectionAnswer model : models) {
            // Entries without an answer get no cell, so a page can render shorter than it loaded.
            // For example, 10 entries with 2 null answers produce 8 cells.
            if(model.getAnswer() != null) {
                cells.add(new CollectionAnswerCell(getActivity(), model));
            }
        }
        return cells;
    }

    @Override
    public List<CollectionAnswer> fetch(int page, int pageSize, AtomicBoolean
            cancel) {
        return UserApi.getInstance().getCollectionAnswers(page, pageSize, cancel);
    }

    @Override
    public boolean needDivider() {
        // Rows are drawn without dividers.
        return false;
    }
}
