/* Stand-in for the ExoPlayer fork (about 2.9): decides which cache entries to remove. */
package com.google.android.exoplayer2.upstream.cache;

public interface CacheEvictor {
}
