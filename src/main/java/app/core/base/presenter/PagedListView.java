package app.core.base.presenter;

/**
 * A paged list screen, as its presenters see it.
 */
public interface PagedListView extends PagedView {
}
