/*
 * Defines the control surface of a video player. The two init overloads take either an ExoPlayer
 * PlayerView or a MychVideoView and return false by default, so a subclass overrides the one that
 * matches its view. Playback, seeking, position and duration queries, key handling and listener
 * registration are abstract, so each subclass supplies its own.
 */
package com.evrirex.ott.ui.activity.player.callback;

import android.app.Activity;
import android.view.KeyEvent;

import com.google.android.exoplayer2.ui.PlayerView;
import com.evrirex.ott.view.videoview.MychVideoView;

/**
 * 定义播放器核心控制接口
 */
public abstract class PlayerController {

    /**
     * The default false means this controller does not handle this kind of view.
     */
    public boolean init(Activity activity, PlayerView playerView, boolean isPlayNextVideo, PlayerEventListener playerListener){return false;};
    public boolean init(Activity activity, MychVideoView videoView, boolean isPlayNextVideo, PlayerEventListener playerListener){return false;};
    public abstract void release();
    public abstract boolean handleKeyEvent(KeyEvent event);

    public abstract void setUrl(String url);
    public abstract void play();
    public abstract void pause();
    public abstract void seekTo(long position);
    public abstract void stop();
    public abstract void resume();

    public abstract long getCurrentPosition();
    public abstract long getDuration();
    /**
     * The state is an int code whose values each subclass defines.
     */
    public abstract int getPlayState();

    public abstract void fastForward();
    public abstract void rewind();

    public abstract void setPositionListener(PositionListener l);
    public abstract void setOnTimeBarEndListener(OnTimeBarEndListener l);

}
