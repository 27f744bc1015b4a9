/*
 * Base for presenters that load a list page by page and hold pageNum and pageSize. After a
 * successful load, loadComplete advances pageNum, tells the view, and passes remain to the adapter
 * as whether more items exist. loadFailed only notifies the view.
 */
package app.core.base.presenter;

import com.talbevia.framework.cement.CellAdapter;
import background.worker.TaskRunner;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class PagedListPresenter implements Presenter {

    public AtomicBoolean remain = new AtomicBoolean(false);

    public PagedView iView;

    public CellAdapter adapter;

    public int pageNum = 0;

    public int pageSize = 20;

    public PagedListPresenter(PagedView iView, CellAdapter adapter) {
        this.iView = iView;
        this.adapter = adapter;
    }

    public void loadComplete() {
        // Only success advances the page, so after a failure pageNum is unchanged.
        pageNum++;
        iView.onLoadSuccess();
        if (adapter != null) {
            adapter.setHasMore(remain.get());
        }
    }

    public void loadFailed() {
        iView.onLoadMoreFailed();
    }

    @Override
    public void onDestroy() {
        iView = null;
        // Cancels background tasks started with this presenter's hash code as their tag.
        TaskRunner.cancelByTag(hashCode());
    }
}
