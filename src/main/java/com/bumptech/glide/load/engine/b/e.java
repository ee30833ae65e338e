package com.bumptech.glide.load.engine.b;

import android.annotation.SuppressLint;
import android.content.ComponentCallbacks2;

/**
 * 按资源尺寸计量的内存缓存
 */
public class e extends com.bumptech.glide.e.a_2<com.bumptech.glide.load.b_2, com.bumptech.glide.load.engine.f<?>> implements f {
    public e(int size) {
        super(size);
    }

    private f.a_2 e;
    @Override
    public void a(f.a_2 listener) {
        this.e = listener;
    }

    /**
     * 条目被移出缓存时通知监听器
     * @param key The evicted key
     * @param value the evicted value
     */
    @Override
    protected void a(com.bumptech.glide.load.b_2 key, com.bumptech.glide.load.engine.f<?> value) {
        // No listener may be set yet, so evictions before a(f.a_2) is called are not reported.
        if (e != null) {
            e.a(value);
        }
    }

    /**
     * @param item 要计算情况的项
     * @return 返回项的 尺寸
     */
    @Override
    protected int a(com.bumptech.glide.load.engine.f<?> item) {
        return item.getSize();
    }

    /**
     * 按内存等级清空缓存或减半
     * @param level 内存等级
     */
    @SuppressLint("InlinedApi")
    @Override
    public void a(int level) {
        // At TRIM_MEMORY_MODERATE or higher every entry is dropped. From TRIM_MEMORY_BACKGROUND up
        // to that level the cache is cut to half of b(), e.g. 1000 becomes 500. Lower levels
        // change nothing.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            a(); //清空
        } else if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            b(b() / 2); //回收
        }
    }
}
