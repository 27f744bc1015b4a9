/*
 * Serves as the base for the search result tabs. initViews reads the query from the "searchKey"
 * argument. searchCountBuilder is shared with the subclasses, whose fetch calls pass it to the API
 * along with the key. After each successful load, the hosting SearchResultActivity is notified and
 * can then read getSearchResult.
 */
package com.talbevia.find.qa.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.talbevia.find.common.BaseListTabOptionFragment;
import com.talbevia.find.qa.view.SearchResultActivity;

import app.util.StringUtils;

public abstract class SearchResultFragment<T> extends BaseListTabOptionFragment<T> {

    public String searchKey;
    /**内部搜索条数*/
    public StringBuilder searchCountBuilder = new StringBuilder();

    public String getSearchResult(){
        // Gives an empty string when no count has been written. For example, a count of "12"
        // yields 相关搜索结果12个.
        return TextUtils.isEmpty(searchCountBuilder.toString())
                ? ""
                : StringUtils.builder("相关搜索结果").append(searchCountBuilder).append("个").toString();
    }

    @Override
    public boolean needDivider() {
        return false;
    }

    @Override
    public void initViews(View parent) {
        super.initViews(parent);

        Bundle bundle = getArguments();
        // Without arguments, searchKey stays null and is handed to fetch as null.
        if (null != bundle) {
            searchKey = bundle.getString("searchKey");
        }
    }

    @Override
    public void loadSuccess() {
        super.loadSuccess();
        onSearchResult();
    }

    /**
     * The host must be a SearchResultActivity; any other host throws ClassCastException here on
     * every successful load.
     */
    public void onSearchResult(){
        ((SearchResultActivity) getActivity()).onSearchResult(this);//回调
    }
}
