/*
 * Stand-in for the ExoPlayer fork (about 2.9): a player that decodes nothing. It keeps the state
 * (idle, buffering, ready, ended), play-when-ready and the position, which runs with
 * SystemClock.elapsedRealtime() while ready and playing; its events run on the main looper.
 * A prepared source becomes ready on the next main-looper turn with the duration set by the
 * system property "exoplayer.durationMs" (default 30 minutes), or fails there with a source error
 * when it names a local file that does not exist (an empty URL included); http(s) URLs are not fetched.
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoTimeListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {

    /** System property: the duration in ms of every prepared media. */
    public static final String DURATION_PROPERTY = "exoplayer.durationMs";
    public static final long DEFAULT_DURATION_MS = 30 * 60 * 1000L;
    private static final long TIME_UPDATE_INTERVAL_MS = 1000;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<AnalyticsListener> analyticsListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<VideoTimeListener> videoTimeListeners = new CopyOnWriteArrayList<>();

    private MediaSource mediaSource;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private ExoPlaybackException playbackError;
    private long durationMs = C.TIME_UNSET;
    /** The position at anchorRealtimeMs; it runs on from there while playing. */
    private long positionMs;
    private long anchorRealtimeMs;

    private final Runnable sourcePreparedTask = new Runnable() {
        @Override
        public void run() {
            onSourcePrepared();
        }
    };
    private final Runnable timeUpdateTask = new Runnable() {
        @Override
        public void run() {
            updateTime();
        }
    };

    SimpleExoPlayer(Context context) {
        this.context = context;
    }

    /** The fork's listener of the video time: told the position in ms about once a second while playing. */
    public void addVideoTiemListener(VideoTimeListener listener) {
        videoTimeListeners.add(listener);
    }

    public void addAnalyticsListener(AnalyticsListener listener) {
        analyticsListeners.add(listener);
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    /** Goes to BUFFERING at once and to READY (or IDLE with an error) on the next main-looper turn. */
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        // The resetState argument is ignored here, whereas ExoPlayer uses it to clear the
        // timeline, manifest and track selections.
        handler.removeCallbacks(sourcePreparedTask);
        this.mediaSource = mediaSource;
        playbackError = null;
        durationMs = C.TIME_UNSET;
        if (resetPosition) {
            positionMs = 0;
        }
        setPlaybackState(STATE_BUFFERING);
        handler.post(sourcePreparedTask);
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public ExoPlaybackException getPlaybackError() {
        return playbackError;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            anchorPosition();
            this.playWhenReady = playWhenReady;
            notifyStateChanged();
            scheduleTimeUpdate();
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /** Clamped to [0, duration]; ENDED becomes READY again when the target is before the end. */
    @Override
    public void seekTo(long positionMs) {
        positionMs = Math.max(0, positionMs);
        if (durationMs != C.TIME_UNSET) {
            positionMs = Math.min(positionMs, durationMs);
        }
        this.positionMs = positionMs;
        anchorRealtimeMs = SystemClock.elapsedRealtime();
        if (playbackState == STATE_IDLE) {
            return;
        }
        for (EventListener listener : listeners) {
            listener.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
        }
        AnalyticsListener.EventTime eventTime = eventTime();
        for (AnalyticsListener listener : analyticsListeners) {
            listener.onPositionDiscontinuity(eventTime, DISCONTINUITY_REASON_SEEK);
        }
        // A seek goes straight to READY or ENDED here; ExoPlayer's seek passes through BUFFERING
        // while the new position loads.
        if (playbackState == STATE_ENDED && positionMs < durationMs) {
            setPlaybackState(STATE_READY);
        } else if (playbackState == STATE_READY && positionMs >= durationMs) {
            setPlaybackState(STATE_ENDED);
        } else {
            scheduleTimeUpdate();
        }
    }

    @Override
    public long getDuration() {
        return durationMs;
    }

    @Override
    public long getCurrentPosition() {
        if (!isPlaying()) {
            return positionMs;
        }
        return Math.min(durationMs, positionMs + SystemClock.elapsedRealtime() - anchorRealtimeMs);
    }

    @Override
    public long getContentPosition() {
        return getCurrentPosition();
    }

    @Override
    public int getCurrentWindowIndex() {
        // Fixed at 0 in this stub; ExoPlayer returns the index of the timeline window being
        // played.
        return 0;
    }

    /** Stops all events; the player is not used again. */
    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        analyticsListeners.clear();
        videoTimeListeners.clear();
        anchorPosition();
        playbackState = STATE_IDLE;
        mediaSource = null;
    }

    private boolean isPlaying() {
        return playbackState == STATE_READY && playWhenReady;
    }

    private void onSourcePrepared() {
        IOException error = checkSource(mediaSource.getUri());
        if (error != null) {
            playbackError = ExoPlaybackException.createForSource(error);
            for (EventListener listener : listeners) {
                listener.onPlayerError(playbackError);
            }
            AnalyticsListener.EventTime eventTime = eventTime();
            for (AnalyticsListener listener : analyticsListeners) {
                listener.onPlayerError(eventTime, playbackError);
            }
            setPlaybackState(STATE_IDLE);
            return;
        }
        durationMs = Long.getLong(DURATION_PROPERTY, DEFAULT_DURATION_MS);
        positionMs = Math.min(positionMs, durationMs);
        setPlaybackState(positionMs < durationMs ? STATE_READY : STATE_ENDED);
    }

    /** A local file (no scheme or file:) must exist; other schemes are taken as they are. */
    private static IOException checkSource(Uri uri) {
        // Only a missing local file fails here; ExoPlayer opens and reads the media, so a file
        // that exists but cannot be parsed fails there but turns READY in this stub.
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            String path = uri.getPath();
            if (path == null || !new File(path).isFile()) {
                return new FileNotFoundException("Cannot open \"" + uri + "\"");
            }
        }
        return null;
    }

    /** While playing: tells the video time listeners the position, and goes to ENDED at the end. */
    private void updateTime() {
        long position = getCurrentPosition();
        if (position >= durationMs) {
            setPlaybackState(STATE_ENDED);
            return;
        }
        for (VideoTimeListener listener : videoTimeListeners) {
            listener.onVideoTimeChanged(position);
        }
        scheduleTimeUpdate();
    }

    private void scheduleTimeUpdate() {
        handler.removeCallbacks(timeUpdateTask);
        if (isPlaying()) {
            long remainingMs = durationMs - getCurrentPosition();
            handler.postDelayed(timeUpdateTask, Math.min(TIME_UPDATE_INTERVAL_MS, remainingMs));
        }
    }

    private void anchorPosition() {
        positionMs = getCurrentPosition();
        anchorRealtimeMs = SystemClock.elapsedRealtime();
    }

    private void setPlaybackState(int playbackState) {
        // Listeners are told even when the state does not change, such as a second prepare while
        // BUFFERING; ExoPlayer reports a state only when it changes.
        anchorPosition();
        this.playbackState = playbackState;
        notifyStateChanged();
        scheduleTimeUpdate();
    }

    private void notifyStateChanged() {
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
        AnalyticsListener.EventTime eventTime = eventTime();
        for (AnalyticsListener listener : analyticsListeners) {
            listener.onPlayerStateChanged(eventTime, playWhenReady, playbackState);
        }
    }

    private AnalyticsListener.EventTime eventTime() {
        return new AnalyticsListener.EventTime(SystemClock.elapsedRealtime(), getCurrentPosition());
    }
}
