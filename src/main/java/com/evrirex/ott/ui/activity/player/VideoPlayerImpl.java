/*
 * Implements PlayerController on top of the SurfaceVideoView inside a MychVideoView. init attaches
 * MediaPlayer callbacks that keep a loading flag and forward prepare, loading, completion and
 * error events to the PlayerEventListener. Playback commands are posted to the UI thread through
 * the activity. Positions and durations are exposed in whole seconds, and seekTo takes seconds.
 * init must run before the other methods because it sets the activity and views they use.
 */
package com.evrirex.ott.ui.activity.player;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.evrirex.ott.ui.activity.player.callback.OnTimeBarEndListener;
import com.evrirex.ott.ui.activity.player.callback.PlayerController;
import com.evrirex.ott.ui.activity.player.callback.PlayerEventListener;
import com.evrirex.ott.ui.activity.player.callback.PositionListener;
import com.evrirex.ott.view.videoview.MychVideoView;
import com.evrirex.ott.view.videoview.SurfaceVideoView;

public class VideoPlayerImpl extends PlayerController {

    private Activity activity;
    private SurfaceVideoView surfaceView;
    private MychVideoView videoView;
    private PlayerEventListener playerListener;
    private OnTimeBarEndListener eventListener;
    private PositionListener positionListener;

    /**
     * The fields declared below this constructor, including sizeChangedListener, are initialized
     * before its body runs. loading starts true and stays true until a prepare or info callback
     * clears it.
     */
    public VideoPlayerImpl() {
        activity = null;
        playerListener = null;
        videoUrl = "";
        pausePosition = 0;
        loading = true;
        videoWidth = 0;
        videoHeight = 0;
    }

    private String videoUrl;
    private long pausePosition;
    private boolean loading;
    private int videoWidth;
    private int videoHeight;

    @Override
    public boolean init(Activity activity, MychVideoView mychVideoView, boolean isScroll, PlayerEventListener eventListener) {
        this.activity = activity;
        surfaceView=mychVideoView.getVideoSurfaceView();
        this.videoView=mychVideoView;
        playerListener=eventListener;
        surfaceView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if(mp != null) {
                    Log.i("devtest","dev add onPrepared ="+VideoPlayerImpl.this);

                    videoView.onVideoPrepared();
                    // The size and buffering listeners are attached to the MediaPlayer handed to
                    // onPrepared, so each new prepare attaches them again.
                    mp.setOnVideoSizeChangedListener(sizeChangedListener);
                    if (playerListener != null) {
                        loading = false;
                        playerListener.onEndLoading(videoUrl, "加载结束。");
                    }
                    mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                        @Override
                        public void onBufferingUpdate(MediaPlayer mediaPlayer, int progress) {
                            videoView.setbufferedPosition(progress);

                            if (positionListener != null) {
                                if (mediaPlayer != null){
                                    // The position passed here is MediaPlayer's raw millisecond
                                    // value, unlike this class's getCurrentPosition, which returns
                                    // seconds.
                                    int currentPosition = mediaPlayer.getCurrentPosition();
                                    positionListener.onPositionChanged(currentPosition);
                                }
                            }

                        }
                    });
                }

                // onPrepared is forwarded even when mp is null, but onEndLoading is sent only for
                // a non-null player.
                if (playerListener != null) {
                    playerListener.onPrepared(videoUrl, "加载完成。");
                }
            }
        });

        surfaceView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                // Clearing the background at the first rendered frame lets the video show through
                // the surface.
                if(what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    surfaceView.setBackgroundColor(Color.TRANSPARENT);
                }

                // Buffering start and codes 710 and 1014 switch to loading. Any other info ends
                // loading only when the player is playing and loading was set, so onEndLoading
                // fires once per loading phase.
                if(what == MediaPlayer.MEDIA_INFO_BUFFERING_START ||
                        what == 710 ||
                        what ==  1014){
                    loading = true;
                    if(playerListener != null) {
                        playerListener.onStartLoading(videoUrl, "加载中。");
                    }
                }else {
                    if (playerListener != null && mediaPlayer != null && mediaPlayer.isPlaying() && loading) {
                        loading = false;
                        playerListener.onEndLoading(videoUrl, "加载结束。");
                    }
                }

                return true;
            }
        });

        surfaceView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                videoView.onVideoCompleted();
                if(playerListener != null) {
                    playerListener.OnCompletion(videoUrl, "播放完成。");
                }
            }
        });

        surfaceView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int extra) {
                // Returning true marks the error as handled, so MediaPlayer does not then call the
                // completion listener.
                if(playerListener != null) {
                    playerListener.OnError(videoUrl, "播放出错：what=" + i + " extra=" + extra);
                }

                return true;
            }
        });
        return false;
    }


    MediaPlayer.OnVideoSizeChangedListener sizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            // The holder is reset and a layout is requested only once both dimensions are
            // non-zero.
            if (videoWidth != 0 && videoHeight != 0) {
                surfaceView.getHolder().setFixedSize(0, 0);
                surfaceView.requestLayout();
            }
        }
    };

    @Override
    public void setUrl(String url) {
        // A null or empty URL is ignored and the previous one kept. The loading notice is sent
        // before setVideoURI inside the posted Runnable.
        if(url != null && url.length() > 0) {
            videoUrl = url;
            surfaceView.post(new Runnable() {
                @Override
                public void run() {
                    loading = true;
                    if(playerListener != null) {
                        playerListener.onStartLoading(videoUrl,"加载中。");
                    }

                    surfaceView.setVideoURI(Uri.parse(videoUrl));
                }
            });
        }
    }

    @Override
    public void play() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Playback starts only when not already playing and a URL is set. The view is
                    // made visible because release hides it.
                    if (!surfaceView.isPlaying() && videoUrl.length() > 0) {
                        Log.i("devtest", "mediaplay playFromStart=" + VideoPlayerImpl.this);
                        surfaceView.setVisibility(View.VISIBLE);
                        surfaceView.start();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

    }

    @Override
    public void pause() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The position saved here is in seconds, the unit resume passes back to seekTo.
                pausePosition = getCurrentPosition();
                surfaceView.pause();
            }
        });
    }

    @Override
    public void resume() {
        // Resume works by seeking, and seekTo also starts playback.
        seekTo(pausePosition);
    }

    @Override
    public void stop() {
        release();
    }

    @Override
    public void release() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Visibility serves as the guard: once a release hides the view, later
                    // releases do nothing until play shows it again.
                    if (surfaceView != null && surfaceView.getVisibility() == View.VISIBLE) {
                        Log.i("devtest", "media release=" + VideoPlayerImpl.this);

                        surfaceView.seekTo(0);
                        videoView.onVideoReleased();

                        surfaceView.stopPlayback();
                        if (surfaceView != null) {
                            surfaceView.suspend();
                        }
                        surfaceView.destroyDrawingCache();
                        surfaceView.setVisibility(View.GONE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

    }

    @Override
    public void seekTo(final long pos) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Converts the seconds argument to the milliseconds the view expects, then starts
                // playback at the new position.
                surfaceView.seekTo((int) pos*1000);
                surfaceView.start();

            }
        });
    }

    @Override
    public long getDuration() {
        // Integer division truncates before rounding, so 65,900 ms gives 65.
        long duration =  Math.round(surfaceView.getDuration()/1000);
        return duration;
    }

    @Override
    public long getCurrentPosition() {
        long currentPosition = Math.round(surfaceView.getCurrentPosition()/1000);
        return currentPosition;
    }

    @Override
    public int getPlayState() {
        Boolean isPlaying = surfaceView.isPlaying();
        // Returns 1 while playing and 0 otherwise.
        return isPlaying?1:0;
    }


    @Override
    public void fastForward() {
        long curPos = getCurrentPosition();
        // Jumps 10 seconds forward; rewind below jumps 10 back, and both resume playback through
        // seekTo.
        seekTo(curPos+10);
    }

    @Override
    public void rewind() {
        long curPos = getCurrentPosition();
        seekTo(curPos-10);
    }

    @Override
    public void setPositionListener(PositionListener listener) {
        this.positionListener = listener;
    }

    @Override
    public void setOnTimeBarEndListener(OnTimeBarEndListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        if(videoView != null) {
            // Key handling is delegated to the wrapper view; before init sets it, the event is
            // reported as not handled.
            return videoView.dispatchKeyEvent(event);
        }
        return false;
    }
}
