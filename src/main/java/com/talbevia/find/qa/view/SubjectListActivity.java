/*
 * Paged list of subjects. The base activity calls fetch for each page, which asks QuestionApi for
 * that page and hands it the more flag. composingModel then turns each Subject into one
 * SubjectListCell.
 */
package com.talbevia.find.qa.view;

import com.talbevia.find.R;
import com.talbevia.find.common.BaseRecycleActivity;
import com.talbevia.find.common.api.QuestionApi;
import com.talbevia.find.common.cell.SubjectListCell;
import com.talbevia.framework.domain.Subject;

import app.core.base.presenter.PagedListView;
import com.talbevia.framework.cement.BaseCell;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SubjectListActivity extends BaseRecycleActivity<Subject> implements PagedListView {

    @Override
    public boolean needDivider() {
        return false;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_recycleview_refresh;
    }

    @Override
    public List<BaseCell<?>> composingModel(List<? extends Subject> list) {
        // Cells keep the order of the fetched page; an empty page gives an empty list.
        List<BaseCell<?>> datas = new ArrayList<>(list.size());
        for (Subject ch : list) {
            datas.add(new SubjectListCell(this, ch));
        }
        return datas;
    }

    @Override
    public List<Subject> fetch(int pageNum, int pageSize, AtomicBoolean more) {
        return QuestionApi.getInstance().getSubjects(pageNum, pageSize, more);
    }

    @Override
    public String getPageTitle() {
        return "专题列表";
    }
}
