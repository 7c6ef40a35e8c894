// Stands in for OkGo's cache.CacheMode (library not served): the cache modes a request can name.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE,
    FIRST_CACHE_THEN_REQUEST
}
