package com.b.a.a.b.a;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;

/**
 * Facade: the weak-reference memory cache, Universal Image Loader 1.9.5's WeakMemoryCache.
 */
public class d extends WeakMemoryCache {
}
