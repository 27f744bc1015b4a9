package app.cache.disk;

import app.util.StringUtils;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.cache.SafeKeyGenerator;

import java.io.File;

public class SplitPathKeyGenerator extends SafeKeyGenerator {
    // Spreads cache files over two directory levels taken from the first four characters of the key
    @Override
    public String getSafeKey(Key key) {
        String safeKey = super.getSafeKey(key);
        // Keys of four characters or fewer stay flat; "abcdef" becomes "ab", then "cd", then the
        // full key.
        return safeKey == null || safeKey.length() <= 4 ? safeKey : StringUtils.append(new StringBuilder()
                .append(safeKey.substring(0, 2)).append(File.separator)
                .append(safeKey.substring(2, 4)), File.separator, safeKey);
    }
}
