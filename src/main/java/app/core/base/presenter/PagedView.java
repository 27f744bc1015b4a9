package app.core.base.presenter;

import android.content.Context;

/**
 * View side of PagedListPresenter: told when a page has loaded or failed.
 */
public interface PagedView {

    Context getContext();

    void onLoadSuccess();

    void onLoadMoreFailed();
}
