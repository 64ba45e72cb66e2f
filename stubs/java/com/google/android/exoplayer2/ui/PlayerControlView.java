/*
 * Stand-in for the ExoPlayer fork (about 2.9): the playback controls, reduced to a "position / duration"
 * text at the bottom. While a player is set it updates each second of playback and on every state
 * change or seek, and then tells the fork's TimeEndListener the position. It hides itself after the
 * show timeout, and handles the media keys (play/pause, play, pause, fast forward 15 s, rewind 5 s).
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;

import java.util.Locale;

public class PlayerControlView extends FrameLayout {

    public interface VisibilityListener {

        /** View.VISIBLE or View.GONE. */
        void onVisibilityChange(int visibility);
    }

    /** The fork's own listener of the time bar. */
    public interface TimeEndListener {

        /** timeEnd: the position has reached the duration; time: the position in ms. */
        void onTimeEnd(boolean timeEnd, long time);
    }

    public static final int DEFAULT_SHOW_TIMEOUT_MS = 5000;
    public static final int DEFAULT_FAST_FORWARD_MS = 15000;
    public static final int DEFAULT_REWIND_MS = 5000;
    private static final long PROGRESS_UPDATE_INTERVAL_MS = 1000;

    private final TextView positionView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Player.EventListener componentListener = new Player.EventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            updateProgress();
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            updateProgress();
        }
    };
    private final Runnable updateProgressAction = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };
    private final Runnable hideAction = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private Player player;
    private PlaybackPreparer playbackPreparer;
    private VisibilityListener visibilityListener;
    private TimeEndListener timeEndListener;
    private int showTimeoutMs = DEFAULT_SHOW_TIMEOUT_MS;

    public PlayerControlView(Context context) {
        this(context, null);
    }

    /**
     * Reads none of the library's XML attributes (show timeout, rewind and fast forward
     * increments) and inflates no layout; attrs only reach FrameLayout.
     */
    public PlayerControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        positionView = new TextView(context);
        addView(positionView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.START));
        updateProgress();
    }

    public void setPlayer(Player player) {
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.removeListener(componentListener);
        }
        this.player = player;
        if (player != null) {
            player.addListener(componentListener);
        }
        updateProgress();
    }

    public void setPlaybackPreparer(PlaybackPreparer playbackPreparer) {
        this.playbackPreparer = playbackPreparer;
    }

    public void setVisibilityListener(VisibilityListener listener) {
        this.visibilityListener = listener;
    }

    public void setTimeEndListener(TimeEndListener listener) {
        this.timeEndListener = listener;
    }

    /** 0 or less: stays shown until hidden. */
    public void setShowTimeoutMs(int showTimeoutMs) {
        this.showTimeoutMs = showTimeoutMs;
    }

    public int getShowTimeoutMs() {
        return showTimeoutMs;
    }

    public void show() {
        if (!isVisible()) {
            setVisibility(VISIBLE);
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChange(VISIBLE);
            }
            updateProgress();
        }
        handler.removeCallbacks(hideAction);
        if (showTimeoutMs > 0) {
            handler.postDelayed(hideAction, showTimeoutMs);
        }
    }

    public void hide() {
        handler.removeCallbacks(hideAction);
        if (isVisible()) {
            setVisibility(GONE);
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChange(GONE);
            }
        }
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    /** Acts on the media keys; true when the key is one of them. */
    public boolean dispatchMediaKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // MEDIA_NEXT and MEDIA_PREVIOUS are not handled here, unlike the library's controller.
        boolean handled = keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY
                || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE || keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD
                || keyCode == KeyEvent.KEYCODE_MEDIA_REWIND;
        if (!handled || player == null || event.getAction() != KeyEvent.ACTION_DOWN) {
            return handled;
        }
        if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
            // Not clamped to the duration, unlike the library.
            player.seekTo(player.getCurrentPosition() + DEFAULT_FAST_FORWARD_MS);
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
            // Not clamped at 0, unlike the library.
            player.seekTo(player.getCurrentPosition() - DEFAULT_REWIND_MS);
        } else if (event.getRepeatCount() == 0) {
            boolean play = keyCode == KeyEvent.KEYCODE_MEDIA_PLAY
                    || (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE && !player.getPlayWhenReady());
            if (play && player.getPlaybackState() == Player.STATE_IDLE && playbackPreparer != null) {
                playbackPreparer.preparePlayback();
            } else if (play && player.getPlaybackState() == Player.STATE_ENDED) {
                player.seekTo(0);
            }
            player.setPlayWhenReady(play);
        }
        return true;
    }

    private void updateProgress() {
        // Runs even while the view is hidden or detached, unlike the library, which updates
        // progress only when shown and attached, so timeEndListener hears the position in both
        // cases.
        handler.removeCallbacks(updateProgressAction);
        long position = player == null ? 0 : player.getCurrentPosition();
        long duration = player == null ? C.TIME_UNSET : player.getDuration();
        positionView.setText(formatTime(position) + " / " + formatTime(duration == C.TIME_UNSET ? 0 : duration));
        if (player == null || duration == C.TIME_UNSET) {
            return;
        }
        if (timeEndListener != null) {
            timeEndListener.onTimeEnd(position >= duration, position);
        }
        if (player.getPlaybackState() == Player.STATE_READY && player.getPlayWhenReady()) {
            // Fixed one-second delay, and only while ready and playing; the library keeps updating
            // while paused or buffering too.
            handler.postDelayed(updateProgressAction, PROGRESS_UPDATE_INTERVAL_MS);
        }
    }

    private static String formatTime(long timeMs) {
        long seconds = timeMs / 1000;
        return seconds >= 3600
                ? String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
