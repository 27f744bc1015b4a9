/*
 * Lists user search results. fetch calls GroupApi.searchUsers with the key and searchCountBuilder,
 * so the count can be written there. composingModel turns each NestUser into a SearchUserCell that
 * carries the key and the count text as it stands when the cell is built.
 */
package com.talbevia.find.qa.view.fragment;

import com.talbevia.find.common.api.GroupApi;
import com.talbevia.find.common.cell.SearchUserCell;
import com.talbevia.framework.domain.NestUser;

import com.talbevia.framework.cement.BaseCell;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SearchUserResultFragment extends SearchResultFragment<NestUser> {

    @Override
    public List<BaseCell<?>> composingModel(List<NestUser> list) {
        List<BaseCell<?>> models = new ArrayList<>(list.size());
        for (NestUser u : list) {
            models.add(new SearchUserCell(getActivity(), u, searchKey, searchCountBuilder.toString()));
        }
        return models;
    }

    @Override public List<NestUser> fetch(int nextNum, int pageSize, AtomicBoolean isCancel) {
        return GroupApi.getInstance().searchUsers(searchKey, nextNum, pageSize, isCancel, searchCountBuilder);
    }
}
