/* Stand-in for the ExoPlayer fork (about 2.9): a selection of tracks to play. */
package com.google.android.exoplayer2.trackselection;

/**
 * Declares none of the library's members, such as getSelectedFormat.
 */
public interface TrackSelection {

    /** Makes track selections; the stand-in player has no tracks to select from. */
    interface Factory {
    }
}
