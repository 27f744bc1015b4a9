package app.cache.disk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.cache.SafeKeyGenerator;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Glide's disk cache over DiskLruCache, each entry two directory levels down. */
@RunWith(RobolectricTestRunner.class)
public class DiskCacheTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static boolean write(File file, String text) {
        try {
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void putGetDeleteAndClearInSplitDirectories() throws Exception {
        File dir = tmp.newFolder("image");
        DiskLruCacheWrapper cache = new DiskLruCacheWrapper(dir, 1024 * 1024, 1);
        Key key = new ObjectKey("https://base.service.example/files/a.png");
        String safe = new SafeKeyGenerator().getSafeKey(key);

        cache.put(key, file -> write(file, "first"));
        File entry = cache.get(key);
        assertEquals(new File(dir, safe.substring(0, 2) + "/" + safe.substring(2, 4) + "/" + safe + ".0"), entry);
        assertEquals("first", read(entry));

        // the same key again keeps what is there; a writer that fails leaves no entry
        cache.put(key, file -> write(file, "second"));
        assertEquals("first", read(cache.get(key)));
        Key other = new ObjectKey("https://base.service.example/files/b.png");
        cache.put(other, file -> false);
        assertNull(cache.get(other));

        // a new cache over the same directory (the next process) finds the entry
        assertEquals("first", read(new DiskLruCacheWrapper(dir, 1024 * 1024, 1).get(key)));

        cache.delete(key);
        assertNull(cache.get(key));
        assertFalse(entry.exists());

        // clear empties the directory, and the cache opens again for the next put
        cache.put(key, file -> write(file, "third"));
        cache.put(other, file -> write(file, "other"));
        cache.clear();
        assertNull(cache.get(other));
        assertFalse(new File(dir, safe.substring(0, 2)).exists());
        cache.put(key, file -> write(file, "fourth"));
        assertEquals("fourth", read(cache.get(key)));
    }
}
