/* Stand-in for the ExoPlayer fork (about 2.9): a media cache. */
package com.google.android.exoplayer2.upstream.cache;

public interface Cache {
}
