/* Stand-in for the ExoPlayer fork (about 2.9): where a cache writes bytes. */
package com.google.android.exoplayer2.upstream;

public interface DataSink {

    interface Factory {
    }
}
