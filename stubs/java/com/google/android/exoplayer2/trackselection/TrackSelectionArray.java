/* Stand-in for the ExoPlayer fork (about 2.9): the selections per renderer; the stand-in has none. */
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {

    public final int length = 0;

    /**
     * Private with no way to fill it, so length is always 0, unlike the library's.
     */
    private TrackSelectionArray() {
    }
}
