/* Stand-in for the ExoPlayer fork (about 2.9): chooses the tracks the renderers play. */
package com.google.android.exoplayer2.trackselection;

/**
 * Lacks the library's init and selectTracks.
 */
public abstract class TrackSelector {
}
