/*
 * Keeps decoded bitmaps in memory by string id, within a byte budget set to a quarter of the
 * maximum heap. The map keeps entries in access order. When a put pushes the total over budget,
 * entries are evicted starting from the least recently used until the total is within the limit.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MemoryCache {
    /**
     * Each get or put moves its entry to the end, so iteration starts at the least recently used
     * entry.
     */
    private Map<String, Bitmap> bitmapCache = Collections.synchronizedMap(
            new LinkedHashMap<String, Bitmap>(10, 1.5f, true));//Last argument true for LRU ordering
    private long sizeLimit = 10000 * 100; //default limit of about 1 MB
    private long currentSize = 0;

    public MemoryCache() {
        //use 25% of available heap size
        setLimit(Runtime.getRuntime().maxMemory() / 4);
    }

    public void setLimit(long new_limit) {
        sizeLimit = new_limit;
    }

    private void trimToLimit() {
        if (currentSize > sizeLimit) {
            Iterator<Map.Entry<String, Bitmap>> iter = bitmapCache.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Bitmap> entry = iter.next();
                currentSize -= sizeOf(entry.getValue());
                iter.remove();

                if(currentSize <= sizeLimit)
                    break;
            }
        }
    }

    /**
     * Size is row bytes times height; for example, 400 row bytes and 50 rows give 20000 bytes. A
     * null bitmap counts as zero.
     */
    long sizeOf(Bitmap value) {
        if(value == null) {
            return 0;
        }
        return value.getRowBytes() * value.getHeight();
    }

    public void clear() {
        try {
            bitmapCache.clear();
            currentSize = 0;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    public Bitmap get(String id)
    {
        try {
            if (!bitmapCache.containsKey(id)) {
                return null;
            } else {
                return bitmapCache.get(id);
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Replacing an id first subtracts the old bitmap's size, so currentSize stays the sum of the
     * stored bitmaps. A new bitmap larger than the whole limit is evicted along with all the
     * others.
     */
    public void put(String id, Bitmap bitmap) {
        try {
            if (bitmapCache.containsKey(id)) {
                currentSize -= sizeOf(bitmapCache.get(id));
            }
            bitmapCache.put(id, bitmap);
            currentSize += sizeOf(bitmap);
            trimToLimit();
        }
        catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
