/*
 * Shows the current user's questions in a paged list tab. fetch passes the paging values and flag
 * straight to UserApi, and composingModel wraps each question in one MyQuestionCell, keeping the
 * order, with dividers turned off.
 */
package com.talbevia.find.user.view.fragment;

import com.talbevia.find.common.BaseListTabOptionFragment;
import com.talbevia.find.common.api.UserApi;
import com.talbevia.find.common.cell.MyQuestionCell;
import com.talbevia.framework.domain.Question;

import com.talbevia.framework.cement.BaseCell;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class MyQuestionFragment extends BaseListTabOptionFragment<Question> {

    @Override
    public List<BaseCell<?>> composingModel(List<Question> list) {
        // Presized because the output has exactly one cell per question.
        List<BaseCell<?>> feeds = new ArrayList<>(list.size());
        for (Question dto : list) {
            feeds.add(new MyQuestionCell(getContext(), dto));
        }
        return feeds;
    }

    @Override
    public List<Question> fetch(int pageNum, int pageSize, AtomicBoolean out) {
        return UserApi.getInstance().getMyQuestions(pageNum, pageSize, out);
    }

    @Override
    public boolean needDivider() {
        return false;
    }

}
