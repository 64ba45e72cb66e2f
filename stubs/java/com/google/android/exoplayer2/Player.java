/* Stand-in for the ExoPlayer fork (about 2.9): the player interface, its states and its listener. */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

public interface Player {

    /** Not prepared, released, or stopped by an error. */
    int STATE_IDLE = 1;
    /** Prepared and loading; cannot play yet. */
    int STATE_BUFFERING = 2;
    /** Can play at once; plays while play-when-ready is set. */
    int STATE_READY = 3;
    /** Played to the end. */
    int STATE_ENDED = 4;

    int DISCONTINUITY_REASON_SEEK = 1;

    /** Told of player events on the main looper. */
    interface EventListener {

        /**
         * Only four callbacks here; ExoPlayer's EventListener also has onTimelineChanged,
         * onLoadingChanged and others.
         */
        default void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }

        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        default void onPlayerError(ExoPlaybackException error) {
        }

        default void onPositionDiscontinuity(int reason) {
        }
    }

    void addListener(EventListener listener);

    void removeListener(EventListener listener);

    int getPlaybackState();

    ExoPlaybackException getPlaybackError();

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    void seekTo(long positionMs);

    /** The duration in ms, or C.TIME_UNSET until the media is ready. */
    long getDuration();

    long getCurrentPosition();

    long getContentPosition();

    int getCurrentWindowIndex();

    void release();
}
