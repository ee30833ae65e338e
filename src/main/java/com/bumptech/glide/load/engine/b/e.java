package com.bumptech.glide.load.engine.b;

import android.annotation.SuppressLint;
import android.content.ComponentCallbacks2;

/**
 * 按资源尺寸计量的内存缓存
 */
public class e extends com.bumptech.glide.util.LruCache<com.bumptech.glide.load.Key, com.bumptech.glide.load.engine.Resource<?>> implements com.bumptech.glide.load.engine.cache.MemoryCache {
    public e(int size) {
        super(size);
    }

    private com.bumptech.glide.load.engine.cache.MemoryCache.ResourceRemovedListener listener;
    @Override
    public void setResourceRemovedListener(com.bumptech.glide.load.engine.cache.MemoryCache.ResourceRemovedListener listener) {
        this.listener = listener;
    }

    /**
     * 条目被移出缓存时通知监听器
     * @param key The evicted key
     * @param value the evicted value
     */
    @Override
    protected void onItemEvicted(com.bumptech.glide.load.Key key, com.bumptech.glide.load.engine.Resource<?> value) {
        // No listener may be set yet, so evictions before setResourceRemovedListener is called are not reported.
        if (listener != null) {
            listener.onResourceRemoved(value);
        }
    }

    /**
     * @param item 要计算情况的项
     * @return 返回项的 尺寸
     */
    @Override
    protected int getSize(com.bumptech.glide.load.engine.Resource<?> item) {
        return item.getSize();
    }

    /**
     * 按内存等级清空缓存或减半
     * @param level 内存等级
     */
    @SuppressLint("InlinedApi")
    @Override
    public void trimMemory(int level) {
        // At TRIM_MEMORY_MODERATE or higher every entry is dropped. From TRIM_MEMORY_BACKGROUND up
        // to that level the cache is cut to half of getMaxSize(), e.g. 1000 becomes 500. Lower levels
        // change nothing.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            clearMemory(); //清空
        } else if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            trimToSize(getMaxSize() / 2); //回收
        }
    }
}
