/* Stand-in for the ExoPlayer fork (about 2.9): the tracks of a source; the stand-in decodes none. */
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {

    public static final TrackGroupArray EMPTY = new TrackGroupArray();

    /** The number of track groups. */
    public final int length = 0;

    /**
     * No constructor takes groups, so every instance has length 0, unlike the library's.
     */
    private TrackGroupArray() {
    }
}
