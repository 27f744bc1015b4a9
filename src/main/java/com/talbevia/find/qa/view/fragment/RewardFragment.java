/*
 * Shows the reward tab's list in the same way as the Q&A tab, but every presenter call passes 2
 * instead of 1. initViews creates a FlowerPresenter that is bound to this fragment and its
 * adapter. Load, refresh and load-more are delegated to that presenter. The success and load-more
 * failure callbacks update the list footer and stop any active refresh spinner.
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
 * 「悬赏」main页
 */

public class RewardFragment extends BaseListTabOptionFragment implements PagedListView {

    public FlowerPresenter presenter;

    @Override
    public void initViews(View parent) {
        super.initViews(parent);
        // The presenter is set only after super.initViews. Loading before this point would
        // dereference a null presenter.
        presenter = new FlowerPresenter(this, adapter);
    }


    @Override
    public void loadData(boolean refresh) {
        // The refresh flag is not used, so an initial load and a refresh issue the identical
        // loadQuestion(2) request.
        presenter.loadQuestion(2);
    }

    @Override
    public void onRefresh() {
        presenter.loadQuestion(2);
    }

    @Override
    public void onLoadMore() {
        presenter.loadMoreQuestion(2);
    }

    @Override public void onLoadSuccess() {
        recyclerView.showLoadSuccess();
        // The null check on swipeRefreshLayout lets these callbacks run even when there is no
        // refresh layout.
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
