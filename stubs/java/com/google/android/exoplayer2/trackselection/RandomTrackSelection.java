/* Stand-in for the ExoPlayer fork (about 2.9): picks a random track. */
package com.google.android.exoplayer2.trackselection;

public final class RandomTrackSelection {

    private RandomTrackSelection() {
    }

    /**
     * Creates no selections, unlike the library's factory.
     */
    public static final class Factory implements TrackSelection.Factory {
    }
}
