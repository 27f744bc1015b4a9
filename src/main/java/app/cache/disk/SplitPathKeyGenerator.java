package app.cache.disk;

import d.e.a.q.m.c0.k;

import java.io.File;

public class SplitPathKeyGenerator extends k {
    // Spreads cache files over two directory levels taken from the first four characters of the key
    @Override
    public String a(d.e.a.q.f_2 key) {
        String safeKey = super.a(key);
        // Keys of four characters or fewer stay flat; "abcdef" becomes "ab", then "cd", then the
        // full key.
        return safeKey == null || safeKey.length() <= 4 ? safeKey : d.d.a.a.a_2.a(new StringBuilder()
                .append(safeKey.substring(0, 2)).append(File.separator)
                .append(safeKey.substring(2, 4)), File.separator, safeKey);
    }
}
