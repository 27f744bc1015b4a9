package app.pool;

/**
 * What a FactoryPools.Poolable object records about its pooling.
 */
public abstract class PoolEntry {

    /** Whether the object is currently in its pool. */
    public static class PoolState extends PoolEntry {
        public volatile boolean inPool;
    }
}
