/*
 * Shows the Q&A tab's list by handing all loading to a FlowerPresenter that is given argument 1
 * and this fragment's adapter. First load, pull-to-refresh and load-more all go through that
 * presenter. The presenter reports back through onLoadSuccess and onLoadMoreFailed, and both of
 * these stop the refresh spinner.
 */
package com.talbevia.find.qa.view.fragment;

import android.view.View;

import com.talbevia.find.common.BaseListTabOptionFragment;
import com.talbevia.find.qa.presenter.FlowerPresenter;

import app.core.base.presenter.PagedListView;
import com.talbevia.framework.cement.BaseCell;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 「问答」main页
 */

public class FirstAnswerFragment extends BaseListTabOptionFragment implements PagedListView {

    public FlowerPresenter presenter;

    @Override
    public void initViews(View parent) {
        super.initViews(parent);
        // The presenter is created only here, after the base setup. A load call that comes before
        // initViews would find presenter still null.
        presenter = new FlowerPresenter(this, adapter);
    }


    @Override
    public void loadData(boolean refresh) {
        // The refresh flag is ignored: first load and refresh make the same loadQuestion(1) call.
        presenter.loadQuestion(1);
    }

    @Override
    public void onRefresh() {
        presenter.loadQuestion(1);
    }

    @Override
    public void onLoadMore() {
        presenter.loadMoreQuestion(1);
    }

    @Override public void onLoadSuccess() {
        recyclerView.showLoadSuccess();
        // swipeRefreshLayout can be null, so it is checked before the spinner is cleared; the same
        // guard is used on failure.
        if (null != swipeRefreshLayout) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override public void onLoadMoreFailed() {
        recyclerView.showLoadMoreFailed();
        if (null != swipeRefreshLayout) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public List fetch(int nextNum, int pageSize, AtomicBoolean isCancel) {
        return null;
    }

    @Override
    public List<BaseCell<?>> composingModel(List list) {
        return null;
    }
}
