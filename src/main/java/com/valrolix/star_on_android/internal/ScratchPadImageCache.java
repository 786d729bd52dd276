/*
 * Keeps native image handles keyed by an (x, y) pair within a size budget, and deletes the native
 * image of every entry it drops. The LinkedHashMap's insertion order serves as recency. touchImage
 * and replacement put an entry back at the end, and evictEntries frees from the front, so the
 * least recently stored or touched images go first.
 */
package com.valrolix.star_on_android.internal;

import java.util.Iterator;
import java.util.LinkedHashMap;

public class ScratchPadImageCache
{
    private final LinkedHashMap<CacheKey, CachedImage> entries;
    private final int capacity;
    /**
     * Capacity minus the sizes held. Because sizes over capacity are refused and eviction can
     * empty the map, this never goes negative.
     */
    private int freeSpace;
    private static final String TAG = "ScratchPadImageCache";
    private static final boolean debug = false;

    public ScratchPadImageCache(final int capacity) {
        this.capacity = capacity;
        this.freeSpace = capacity;
        this.entries = new LinkedHashMap<CacheKey, CachedImage>();
    }

    /**
     * Example: capacity 100 holds A(40) then B(40), leaving 20 free. Storing C of size 50 evicts
     * A, which frees 60 and ends eviction since 60 >= 50. B and C remain with 10 free. On false
     * the handle is neither stored nor deleted.
     */
    public synchronized boolean putImage(final int x, final int y, final int handle, final int size) {
        if (size > this.capacity) {
            return false;
        }
        final CacheKey cacheKey = new CacheKey(x, y);
        // An image already at this key is deleted first, so its space counts toward the new one.
        final CachedImage cachedImage = this.entries.remove(cacheKey);
        if (cachedImage != null) {
            this.freeSpace += cachedImage.size;
            JkGraphicsOfScratchPad.nativeDeleteImage(cachedImage.handle);
        }
        if (size > this.freeSpace) {
            this.evictEntries(size);
        }
        this.freeSpace -= size;
        this.entries.put(cacheKey, new CachedImage(handle, size));
        return true;
    }

    public synchronized void touchImage(final int x, final int y) {
        final CacheKey cacheKey = new CacheKey(x, y);
        final CachedImage cachedImage = this.entries.remove(cacheKey);
        if (cachedImage != null) {
            this.entries.put(cacheKey, cachedImage);
        }
    }

    public synchronized int getImageHandle(final int x, final int y) {
        final CachedImage cachedImage = this.entries.get(new CacheKey(x, y));
        // 0 means no image is cached at this key.
        return (cachedImage != null) ? cachedImage.handle : 0;
    }

    private final void evictEntries(final int required) {
        final Iterator<CachedImage> iterator = this.entries.values().iterator();
        while (this.freeSpace < required && iterator.hasNext()) {
            final CachedImage cachedImage = iterator.next();
            this.freeSpace += cachedImage.size;
            JkGraphicsOfScratchPad.nativeDeleteImage(cachedImage.handle);
            iterator.remove();
        }
    }

    /**
     * Frees every native handle still held when the cache is collected.
     */
    @Override
    public void finalize() {
        final Iterator<CachedImage> iterator = this.entries.values().iterator();
        while (iterator.hasNext()) {
            JkGraphicsOfScratchPad.nativeDeleteImage(iterator.next().handle);
        }
    }

    private static class CachedImage
    {
        public final int handle;
        public final int size;

        public CachedImage(final int handle, final int size) {
            this.handle = handle;
            this.size = size;
        }
    }

    private static class CacheKey
    {
        private final int x;
        private final int y;
        private final int hash;

        public CacheKey(final int x, final int y) {
            this.x = x;
            this.y = y;
            // Example: x = 1 and y = 512 give 256 | 2 = 258. Keys that share a hash are still told
            // apart by equals.
            this.hash = (x << 8 | y >> 8);
        }

        @Override
        public boolean equals(final Object o) {
            final CacheKey cacheKey = (CacheKey)o;
            return cacheKey.x == this.x && cacheKey.y == this.y;
        }

        @Override
        public int hashCode() {
            return this.hash;
        }
    }
}
