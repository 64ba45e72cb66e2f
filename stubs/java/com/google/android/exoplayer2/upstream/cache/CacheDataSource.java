/* Stand-in for the ExoPlayer fork (about 2.9): a data source reading through a cache. */
package com.google.android.exoplayer2.upstream.cache;

public final class CacheDataSource {

    public static final int FLAG_BLOCK_ON_CACHE = 1;
    /** On a cache error, read from upstream instead. */
    public static final int FLAG_IGNORE_CACHE_ON_ERROR = 1 << 1;

    /** Told about bytes served from the cache. */
    public interface EventListener {
    }

    private CacheDataSource() {
    }
}
