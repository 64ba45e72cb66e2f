/* Stand-in for the ExoPlayer fork (about 2.9): logs player events to logcat under "EventLogger". */
package com.google.android.exoplayer2.util;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

import java.util.Locale;

/**
 * Logs just state changes, position discontinuities and errors, and never reads its track
 * selector, unlike ExoPlayer's logger, which also logs tracks, loads and more.
 */
public class EventLogger implements AnalyticsListener {

    private static final String TAG = "EventLogger";
    private static final String[] STATES = {"?", "IDLE", "BUFFERING", "READY", "ENDED"};

    private final MappingTrackSelector trackSelector;
    private final long startTimeMs = android.os.SystemClock.elapsedRealtime();

    public EventLogger(MappingTrackSelector trackSelector) {
        this.trackSelector = trackSelector;
    }

    @Override
    public void onPlayerStateChanged(EventTime eventTime, boolean playWhenReady, int playbackState) {
        Log.d(TAG, line(eventTime, "state", playWhenReady + ", " + STATES[playbackState]));
    }

    @Override
    public void onPositionDiscontinuity(EventTime eventTime, int reason) {
        Log.d(TAG, line(eventTime, "positionDiscontinuity",
                reason == Player.DISCONTINUITY_REASON_SEEK ? "SEEK" : String.valueOf(reason)));
    }

    @Override
    public void onPlayerError(EventTime eventTime, ExoPlaybackException error) {
        Log.e(TAG, line(eventTime, "playerFailed", ""), error);
    }

    private String line(EventTime eventTime, String event, String detail) {
        return String.format(Locale.US, "%s [eventTime=%.2f, mediaPos=%.2f, %s]", event,
                (eventTime.realtimeMs - startTimeMs) / 1000f, eventTime.currentPlaybackPositionMs / 1000f, detail);
    }
}
