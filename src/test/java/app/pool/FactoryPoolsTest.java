/*
 * Checks two pools from FactoryPools. A list pool clears a list on release and makes a new list
 * once its pooled one is taken. A one-slot pool of Item sets an item's inPool flag on release,
 * clears it on acquire and refuses a second item while full.
 */
package app.pool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.core.util.Pools;

import com.talbevia.find.AppHost;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** pools that make objects when empty, reset them on release and mark them in the pool. */
@RunWith(RobolectricTestRunner.class)
public class FactoryPoolsTest {

    @BeforeClass
    public static void standIn() {
        AppHost.server();
    }

    /**
     * Item exposes its own PoolState so the pool can mark it as in or out.
     */
    static final class Item implements FactoryPools.Poolable {
        final PoolEntry.PoolState state = new PoolEntry.PoolState();

        @Override
        public PoolEntry getState() {
            return state;
        }
    }

    @Test
    public void createsWhenEmptyResetsOnReleaseAndTracksThePool() {
        Pools.Pool<List<String>> lists = FactoryPools.createListPool();
        List<String> list = lists.acquire();
        list.add("a");
        assertTrue(lists.release(list));
        assertTrue(list.isEmpty());
        assertSame(list, lists.acquire());
        // The pool held only the released list, so this acquire has to make a new one.
        assertNotSame(list, lists.acquire());

        Pools.Pool<Item> items = FactoryPools.createPool(1, Item::new);
        Item item = items.acquire();
        // A freshly made item starts outside the pool.
        assertFalse(item.state.inPool);
        assertTrue(items.release(item));
        assertTrue(item.state.inPool);
        // the pool holds one: another goes away
        assertFalse(items.release(new Item()));
        assertSame(item, items.acquire());
        assertFalse(item.state.inPool);
    }
}
