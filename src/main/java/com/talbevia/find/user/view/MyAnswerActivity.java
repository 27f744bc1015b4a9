/*
 * Lists the user's own answers a page at a time, turning each Answer into a MyAnswerItemModel cell
 * for PagedListActivity.
 */
package com.talbevia.find.user.view;

import app.common.feature.mine.PagedListActivity;
import com.talbevia.find.common.api.UserApi;
import app.common.feature.mine.item.MyAnswerItemModel;
import com.talbevia.framework.cement.BaseCell;

import com.talbevia.framework.domain.Answer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** 我的回答 */
public final class MyAnswerActivity extends PagedListActivity<Answer> {

    /**
     * Page number, page size and the remain flag go to getMyAnswers as given; any change to remain
     * happens inside that call.
     */
    @Override public List<Answer> loadPage(int pageNum, int pageSize, AtomicBoolean remain) {
        List<Answer> result = UserApi.getInstance().getMyAnswers(pageNum, pageSize, remain);
        return result;
    }

    @Override public List<BaseCell<?>> toModels(List<? extends Answer> items) {
        List<BaseCell<?>> result = new ArrayList<>();
        // Makes one cell per item in input order, so an empty page gives an empty list.
        for (Answer item : items) {
            result.add(new MyAnswerItemModel(this, item));
        }
        return result;
    }

    @Override public String getPageTitle() {
        return "我的回答";
    }
}
