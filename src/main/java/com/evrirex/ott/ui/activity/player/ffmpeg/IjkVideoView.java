/*
 * Adapts the system VideoView to ijkplayer's listener interfaces. Each setter wraps an
 * IMediaPlayer listener in the matching MediaPlayer listener and registers that wrapper with
 * VideoView. Callbacks therefore arrive when VideoView's own player reports prepared, completion
 * or error, and they receive one fixed IMediaPlayer object rather than that player.
 */
package com.evrirex.ott.ui.activity.player.ffmpeg;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The web page's video view for the ffmpeg (ijk) bridge: the VideoView API, with its events handed to
 * ijkplayer's listener types.
 */
public class IjkVideoView extends VideoView {

    /**
     * The single object handed to every wrapped listener in place of the MediaPlayer that
     * VideoView passes; it is created once per view.
     */
    private final IMediaPlayer mediaPlayer = new IMediaPlayer() {
    };

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * VideoView keeps one prepared listener, so calling this again replaces the earlier wrapper;
     * the completion and error setters below behave the same way.
     */
    public void setOnPreparedListener(final IMediaPlayer.OnPreparedListener listener) {
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                listener.onPrepared(mediaPlayer);
            }
        });
    }

    public void setOnCompletionListener(final IMediaPlayer.OnCompletionListener listener) {
        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion(mediaPlayer);
            }
        });
    }

    public void setOnErrorListener(final IMediaPlayer.OnErrorListener listener) {
        setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // The listener's boolean goes back to VideoView unchanged, so the listener decides
                // whether VideoView treats the error as handled; what and extra pass through as
                // the system codes.
                return listener.onError(mediaPlayer, what, extra);
            }
        });
    }

    /** Stops playback and frees the player; a later setVideoURI opens a new one. */
    public void release() {
        stopPlayback();
    }
}
