/* Stand-in for the ExoPlayer fork (about 2.9): asked by the player view to prepare again, e.g. play pressed after an error. */
package com.google.android.exoplayer2;

public interface PlaybackPreparer {

    void preparePlayback();
}
