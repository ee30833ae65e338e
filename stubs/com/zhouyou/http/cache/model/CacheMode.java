/*
 * Stand-in for EasyHttp's cache modes (com.zhouyou.http.cache.model.CacheMode). This replacement
 * keeps no cache: NO_CACHE is the only mode the app sets.
 */
package com.zhouyou.http.cache.model;

public enum CacheMode {
    NO_CACHE
}
