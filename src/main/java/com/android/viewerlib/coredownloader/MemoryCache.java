package com.android.viewerlib.coredownloader;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps bitmaps in memory by string key, and evicts least-recently-used entries once their total
 * byte size exceeds a limit of a quarter of the VM's maximum heap.
 */
public class MemoryCache {
    /**
     * The third constructor argument true gives access order: each get or put moves the entry to
     * the end, so iteration starts at the least recently used entry.
     */
    private Map<String, Bitmap> entries = Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>(10, 1.5f, true));
    /**
     * Running sum of sizeOf over all entries; put, clear and trimToLimit keep it in step with the
     * map.
     */
    private long currentSize = 0;
    /**
     * Replaced in the constructor by maxMemory / 4.
     */
    private long sizeLimit = 1000000;

    public MemoryCache() {
        setLimit(Runtime.getRuntime().maxMemory() / 4);
    }

    /**
     * Removes entries oldest first until the total fits; for example, with a limit of 100 and
     * sizes 60 then 50, removing the 60 leaves 50 and stops.
     */
    private void trimToLimit() {
        if (currentSize > sizeLimit) {
            Iterator<Map.Entry<String, Bitmap>> iterator = entries.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Bitmap> entry = iterator.next();
                currentSize -= sizeOf(entry.getValue());
                iterator.remove();
                if (currentSize <= sizeLimit) {
                    break;
                }
            }
        }
    }

    /**
     * Returns the memory footprint of a Bitmap in bytes.
     */
    long sizeOf(Bitmap bitmap) {
        if (bitmap == null)
            return 0;
        // For example, a 100-pixel-wide ARGB_8888 bitmap has 400 row bytes, so at height 50 it
        // counts 20000 bytes.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    /**
     * Clears the cache completely.
     */
    public void clear() {
        try {
            entries.clear();
            currentSize = 0;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns null if the bitmap is not in memory.
     */
    public Bitmap get(String id) {
        try {
            if (!entries.containsKey(id))
                return null;
            return entries.get(id);
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Puts bitmap into the cache.
     */
    public void put(String id, Bitmap bitmap) {
        try {
            // The old bitmap's size is subtracted before it is replaced, so each key is counted
            // only once in the total.
            if (entries.containsKey(id))
                currentSize -= sizeOf(entries.get(id));
            entries.put(id, bitmap);
            currentSize += sizeOf(bitmap);
            trimToLimit();
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Sets the size limit of the cache.
     */
    public void setLimit(long new_limit) {
        sizeLimit = new_limit;
    }
}
