package app.pool;

import android.util.Log;
import androidx.core.util.Pools;
import app.util.StringUtils;
import java.util.List;

/**
 * Wraps plain pools so that taking from an empty pool falls back to a factory, and every release
 * runs a resetter.
 */
public final class FactoryPools {
    /**
     * Shared resetter that leaves objects untouched; createPool reuses it for every element type.
     */
    public static final Resetter<Object> noOpResetter = new Resetter<Object>() {
        @Override
        public void reset(Object object) {
            // Do nothing.
        }
    };

    /**
     * 创建容量为 20 的列表对象池。
     */
    public static <T> Pools.Pool<List<T>> createListPool(){
        return newPool(new Pools.SynchronizedPool<>(20) , new ListFactory(), new ListResetter());
    }

    /**
     * Wraps {@code pool} so that new instances are created by {@code factory} when the pool
     * is empty and reset by {@code resetter} when they are released.
     *
     * @param pool the actual pool to store the data.
     * @param factory a factory class to create more instances of T.
     * @param resetter a class to reset the state of T instances.
     * @param <T> The type of object to pool.
     * @return the wrapping pool.
     */
    public static <T> Pools.Pool<T> newPool(
            Pools.Pool<T> pool,
            Factory<T> factory,
            Resetter<T> resetter) {
        return new FactoryPool<>(pool, factory, resetter);
    }

    /**
     * Objects pooled this way get no reset on release; only their in-pool flag changes.
     */
    public static <T extends Poolable> Pools.Pool<T> createPool(int maxSize, Factory<T> factory) {
        return newPool(new Pools.SynchronizedPool<>(maxSize), factory, (Resetter<T>) (Resetter<?>) noOpResetter);
    }

    /**
     * Pool that creates objects with a factory when empty and resets them on release.
     * @param <T> The type of object.
     */
    public static final class FactoryPool<T> implements Pools.Pool<T> {
        public final Factory<T> factory;
        public final Resetter<T> resetter;
        public final Pools.Pool<T> pool;

        public FactoryPool(
                Pools.Pool<T> pool,
                Factory<T> factory,
                Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            // A null result means the wrapped pool had nothing to hand out, so a fresh instance is
            // built.
            T result = pool.acquire();
            if (result==null) {
                result = factory.create();
                // Skips building the log string unless verbose logging is enabled for this tag.
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", StringUtils.newStringBuilder("Created new ").append(result.getClass()).toString());
                }
            }
            // 标记对象已从池中取出。
            if (result instanceof Poolable) {
                // getState() must return a PoolEntry.PoolState, or this cast throws
                // ClassCastException.
                Poolable poolable = (Poolable)result;
                ((PoolEntry.PoolState) poolable.getState()).inPool = false;
            }
            return result;
        }

        @Override
        public boolean release(T instance) {
            // Only Poolable instances get the in-pool flag; every instance is reset before it goes
            // back to the wrapped pool.
            if (instance instanceof Poolable) {
                Poolable poolable = (Poolable)instance;
                ((PoolEntry.PoolState) poolable.getState()).inPool = true;
            }
            resetter.reset(instance);
            // The wrapped pool's own result is passed through unchanged.
            return pool.release(instance);
        }
    }

    /**
     * Allows clients to set whether or not an object is currently in a pool.
     */
    public interface Poolable {
        /**
         * Returns the {@link PoolEntry} that records whether or not the object is
         * currently in the pool.
         */
        PoolEntry getState();
    }

    /**
     * A factory class that can create new instances of a class to fill a pool.
     *
     * @param <T> The type of object that the factory can create.
     */
    public interface Factory<T> {
        /**
         * Create a new instance.
         *
         * @return a new object.
         */
        T create();
    }

    /**
     * A cleaner class that will reset data of a resource before release back to the pool.
     *
     * @param <T>  The type of object to reset.
     */
    public interface Resetter<T> {
        /**
         * Resets the internals of an object before it is returned to the pool.
         *
         * @param object The object to reset.
         */
        void reset(T object);
    }
}
