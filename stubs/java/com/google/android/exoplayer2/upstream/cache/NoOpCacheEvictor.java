/* Stand-in for the ExoPlayer fork (about 2.9): an evictor that never removes anything. */
package com.google.android.exoplayer2.upstream.cache;

public final class NoOpCacheEvictor implements CacheEvictor {
}
