/* Stand-in for the ExoPlayer fork (about 2.9): picks the track that fits the bandwidth. */
package com.google.android.exoplayer2.trackselection;

public final class AdaptiveTrackSelection {

    private AdaptiveTrackSelection() {
    }

    /**
     * Creates no selections, unlike the library's factory.
     */
    public static final class Factory implements TrackSelection.Factory {
    }
}
