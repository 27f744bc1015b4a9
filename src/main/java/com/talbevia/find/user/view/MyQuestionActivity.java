/*
 * Lists the user's own questions a page at a time, turning each Question into a
 * MyQuestionItemModel cell for PagedListActivity.
 */
package com.talbevia.find.user.view;

import app.common.feature.mine.PagedListActivity;
import com.talbevia.find.common.api.UserApi;
import app.common.feature.mine.item.MyQuestionItemModel;
import com.talbevia.framework.cement.BaseCell;

import com.talbevia.framework.domain.Question;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** 我的提问 */
public final class MyQuestionActivity extends PagedListActivity<Question> {

    /**
     * Page number, page size and the remain flag go to getMyQuestions as given; any change to
     * remain happens inside that call.
     */
    @Override public List<Question> loadPage(int pageNum, int pageSize, AtomicBoolean remain) {
        List<Question> result = UserApi.getInstance().getMyQuestions(pageNum, pageSize, remain);
        return result;
    }

    @Override public List<BaseCell<?>> toModels(List<? extends Question> items) {
        List<BaseCell<?>> result = new ArrayList<>();
        // Makes one cell per item in input order, so an empty page gives an empty list.
        for (Question item : items) {
            result.add(new MyQuestionItemModel(this, item));
        }
        return result;
    }

    @Override public String getPageTitle() {
        return "我的提问";
    }
}
