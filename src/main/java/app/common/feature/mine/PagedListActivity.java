/*
 * Bridges BaseRecycleActivity's two hooks to differently named abstract methods. fetch and
 * composingModel forward their arguments unchanged, so a subclass implements only loadPage and
 * toModels.
 */
package app.common.feature.mine;

import com.talbevia.find.common.BaseRecycleActivity;
import com.talbevia.framework.cement.BaseCell;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Paged list screen under the names loadPage / toModels: BaseRecycleActivity's fetch and
 * composingModel.
 */
public abstract class PagedListActivity<T> extends BaseRecycleActivity<T> {

    /**
     * Receives the same AtomicBoolean that fetch was given, untouched.
     */
    public abstract List<T> loadPage(int pageNum, int pageSize, AtomicBoolean remain);

    public abstract List<BaseCell<?>> toModels(List<? extends T> items);

    @Override
    public List<T> fetch(int pageNum, int pageSize, AtomicBoolean remain) {
        return loadPage(pageNum, pageSize, remain);
    }

    @Override
    public List<BaseCell<?>> composingModel(List<? extends T> items) {
        return toModels(items);
    }
}
