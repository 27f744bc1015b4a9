/*
 * Lists full-text search results. fetch asks QuestionApi.search for one page for searchKey and
 * passes searchCountBuilder, which that call can fill with the result count. composingModel then
 * wraps each FullSearchBean in a FullSearchCell along with the key and the current count text.
 */
package com.talbevia.find.qa.view.fragment;

import com.talbevia.find.common.api.QuestionApi;
import com.talbevia.find.common.cell.FullSearchCell;
import com.talbevia.framework.domain.FullSearchBean;

import com.talbevia.framework.cement.BaseCell;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SearchFullResultFragment extends SearchResultFragment<FullSearchBean> {

    @Override
    public List<BaseCell<?>> composingModel(List<FullSearchBean> list) {
        // Builds one cell per bean in the same order; the list must not be null.
        List<BaseCell<?>> models = new ArrayList<>(list.size());
        for (FullSearchBean m : list) {
            models.add(new FullSearchCell(getActivity(), searchKey, searchCountBuilder.toString(), m));}
        return models;
    }

    @Override public List<FullSearchBean> fetch(int nextNum, int pageSize, AtomicBoolean isCancel) {
        return QuestionApi.getInstance().search(searchKey, nextNum, pageSize, isCancel, searchCountBuilder);
    }
}
