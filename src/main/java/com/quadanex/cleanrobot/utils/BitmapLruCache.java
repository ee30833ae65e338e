package com.quadanex.cleanrobot.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.lang.ref.SoftReference;

/**
 * The strong part of ImageLoader's memory cache, sized in bytes. A bitmap evicted to make room
 * moves to the soft cache of the same MemoryImageCache.
 */
class BitmapLruCache extends LruCache<String, Bitmap> {
    private final ImageLoader.MemoryImageCache memoryCache;
    private final ImageLoader loader;

    BitmapLruCache(ImageLoader.MemoryImageCache memoryCache, int maxBytes, ImageLoader loader) {
        super(maxBytes);
        this.memoryCache = memoryCache;
        this.loader = loader;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value != null ? value.getByteCount() : 0;
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        if (evicted && oldValue != null) {
            synchronized (memoryCache.softCache) {
                memoryCache.softCache.put(key, new SoftReference<>(oldValue));
            }
        }
    }
}
