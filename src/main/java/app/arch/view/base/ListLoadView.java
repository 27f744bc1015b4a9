package app.arch.view.base;

import app.core.base.presenter.PagedListView;

/**
 * The paged list view role as BaseListActivity names it.
 */
public interface ListLoadView extends PagedListView {
}
