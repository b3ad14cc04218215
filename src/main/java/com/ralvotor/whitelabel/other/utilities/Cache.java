package com.ralvotor.whitelabel.other.utilities;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Process-wide memory cache of pictures fetched ahead of time (the intro tour's pages), keyed as
 * their loader chooses. It holds up to an eighth of the app's memory and drops the least recently
 * used pictures first.
 */
public class Cache {

    private static Cache instance;

    private final LruCache<Object, Object> lru;

    private Cache() {
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        lru = new LruCache<Object, Object>(maxKb) {
            @Override
            protected int sizeOf(Object key, Object value) {
                if (value instanceof Bitmap) {
                    return Math.max(1, ((Bitmap) value).getByteCount() / 1024);
                }
                return 1;
            }
        };
    }

    public static synchronized Cache getInstance() {
        if (instance == null) {
            instance = new Cache();
        }
        return instance;
    }

    public LruCache<Object, Object> getLru() {
        return lru;
    }

    public void clear() {
        lru.evictAll();
    }
}
