/*
 * Lists the user's admire records a page at a time, turning each MyAdmire into an AdmireItemModel
 * cell for PagedListActivity.
 */
package com.talbevia.find.user.view;

import app.common.feature.mine.PagedListActivity;
import com.talbevia.find.common.api.UserApi;
import app.common.feature.mine.item.AdmireItemModel;
import com.talbevia.framework.cement.BaseCell;

import com.talbevia.framework.domain.MyAdmire;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** 我的赞赏 */
public final class AdmireActivity extends PagedListActivity<MyAdmire> {

    /**
     * Page number, page size and the remain flag go to getAdmires as given; any change to remain
     * happens inside that call.
     */
    @Override public List<MyAdmire> loadPage(int pageNum, int pageSize, AtomicBoolean remain) {
        List<MyAdmire> result = UserApi.getInstance().getAdmires(pageNum, pageSize, remain);
        return result;
    }

    @Override public List<BaseCell<?>> toModels(List<? extends MyAdmire> items) {
        List<BaseCell<?>> result = new ArrayList<>();
        // Makes one cell per item in input order, so an empty page gives an empty list.
        for (MyAdmire item : items) {
            result.add(new AdmireItemModel(this, item));
        }
        return result;
    }

    @Override public String getPageTitle() {
        return "我的赞赏";
    }
}
