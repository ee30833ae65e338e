package com.quadanex.cleanrobot.utils;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The soft part of ImageLoader's memory cache: bitmaps the LRU evicted, held by soft references in
 * access order; it keeps at most 15, dropping the least recently used.
 */
class SoftBitmapCache extends LinkedHashMap<String, SoftReference<Bitmap>> {
    private static final int MAX_ENTRIES = 15;
    private final ImageLoader.MemoryImageCache memoryCache;
    private final ImageLoader loader;

    SoftBitmapCache(ImageLoader.MemoryImageCache memoryCache, int initialCapacity, float loadFactor,
                    boolean accessOrder, ImageLoader loader) {
        super(initialCapacity, loadFactor, accessOrder);
        this.memoryCache = memoryCache;
        this.loader = loader;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<String, SoftReference<Bitmap>> eldest) {
        return size() > MAX_ENTRIES;
    }
}
