/* Stand-in for the ExoPlayer fork (about 2.9): told of player events with the time they happened. */
package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.ExoPlaybackException;

public interface AnalyticsListener {

    /** When an event happened: elapsed realtime and playback position, in ms. */
    final class EventTime {

        public final long realtimeMs;
        public final long currentPlaybackPositionMs;

        /**
         * Keeps only two fields; the library's EventTime also holds the timeline, window index,
         * media period id and buffered duration.
         */
        public EventTime(long realtimeMs, long currentPlaybackPositionMs) {
            this.realtimeMs = realtimeMs;
            this.currentPlaybackPositionMs = currentPlaybackPositionMs;
        }
    }

    default void onPlayerStateChanged(EventTime eventTime, boolean playWhenReady, int playbackState) {
    }

    default void onPositionDiscontinuity(EventTime eventTime, int reason) {
    }

    default void onPlayerError(EventTime eventTime, ExoPlaybackException error) {
    }
}
