/*
 * Supplies a new empty ArrayList each time the pool needs another list.
 */
package app.pool;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes empty lists for FactoryPools.createListPool.
 */
public class ListFactory<T> implements FactoryPools.Factory<List<T>> {

    @Override
    public List<T> create() {
        return new ArrayList<>();
    }
}
