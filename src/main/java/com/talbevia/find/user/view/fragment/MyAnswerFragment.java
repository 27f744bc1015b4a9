/*
 * Lists the current user's own answers. fetch loads one page from getMyAnswers with the cancel
 * flag and no user id, and composingModel maps each Answer to a MyAnswerCell, one for one and in
 * order.
 */
package com.talbevia.find.user.view.fragment;

import com.talbevia.find.common.BaseListTabOptionFragment;
import com.talbevia.find.common.api.UserApi;
import com.talbevia.find.common.cell.MyAnswerCell;
import com.talbevia.framework.domain.Answer;

import com.talbevia.framework.cement.BaseCell;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 我的回答
 */
public class MyAnswerFragment extends BaseListTabOptionFragment<Answer> {

    @Override
    public List<BaseCell<?>> composingModel(List<Answer> models) {
        List<BaseCell<?>> cells = new ArrayList<>(models.size());
        for (Answer model : models) {
            // This is a different cell type from MyAdoptFragment's, even though both lists hold
            // Answer models.
            cells.add(new MyAnswerCell(getContext(), model));
        }
        return cells;
    }

    @Override
    public List<Answer> fetch(int page, int pageSize, AtomicBoolean
            cancel) {
        return UserApi.getInstance().getMyAnswers(page, pageSize, cancel);
    }

    @Override
    public boolean needDivider() {
        // Rows are drawn without dividers.
        return false;
    }
}
