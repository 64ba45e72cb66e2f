/*
 * Bridges a web page's JavaScript to an IjkVideoView and to a separate MediaPlayer for short audio
 * clips. The page sets the URL, places the view and controls playback through the annotated
 * methods, and the view work is moved onto the UI thread. Times exchanged with the page are in
 * whole seconds, while the view works in milliseconds. The view's prepared, completion and error
 * callbacks go back as codes 800, 801 and 802 through sendEvent, which calls the page's keyHandle
 * function. pause stores the position in curTime and resume seeks back to it.
 */
package com.evrirex.ott.ui.activity.webview;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.umeng.analytics.MobclickAgent;
import com.evrirex.ott.ui.activity.player.ffmpeg.IjkVideoView;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class mpobjectMpeg {
    private IjkVideoView mVideoView;
    /**
     * Must be an Activity: several methods cast it to reach the window manager and runOnUiThread,
     * and any other Context would throw ClassCastException there.
     */
    private Context mContext;
    private WebView mWebView;
    private MediaPlayer audioPlayer;
    /**
     * Paused position in whole seconds, as returned by getCurrentPlayTime; playByTime converts it
     * back to milliseconds.
     */
    private int curTime = 0;

    public mpobjectMpeg(Context mContext, IjkVideoView mVideoView, WebView mWebView) {
        this.mContext = mContext;

        this.mVideoView = mVideoView;
        this.mWebView = mWebView;
        audioPlayer = new MediaPlayer();

        // These listeners are the only source of the 800, 801 and 802 events the page receives.
        mVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                Log.d("==sendEvent==str=","mIjkVideoView:"+800);
                sendEvent("800");

            }
        });
        mVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                Log.d("==sendEvent==end==","mIjkVideoView:"+801);
                sendEvent("801");

            }
        });
        // The page is told 802 and true is returned to mark the error as handled; what and the
        // extra code are only logged.
        mVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int i1) {
                Log.d("==sendEvent==onError==","mIjkVideoView:"+802+" "+what+" extra="+i1 );
                sendEvent("802");
                return true;
            }
        });
    }



    /**
     * @Description: 主动推送
     */
    public void sendEvent( String tData) {
        // Bridge methods are called off the WebView's thread and loadUrl must run on that thread,
        // so the call is posted.
        mWebView.post(new Runnable() {

            @Override
            public void run() {
                // tData goes in without quotes, so the page's keyHandle receives a number such as
                // 800.
                mWebView.loadUrl("javascript:keyHandle(" + tData + ")");
            }
        });

    }

    /**
     * @Description: 定位
     */

    @JavascriptInterface
    public void setmVideoViewPos(final int x, final int y, final int w, final int h) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int scaleDimension = dm.densityDpi / 240;

        ((Activity) mContext).runOnUiThread(new Runnable() {
            public void run() {
                Log.i("webplay", "boxvendor 0 setmVideoViewPos in. x = " + x + " y= " + y + " w=" + w + " h = " + h);

                // A 1920×1080 request means full screen: the view fills its parent, centered, and
                // x and y are ignored.
                if (w == 1920 && h == 1080) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    params.gravity = Gravity.CENTER;
                    mVideoView.setVisibility(View.VISIBLE);
                    mVideoView.setLayoutParams(params);
                }else {
                    // Otherwise the size is in pixels with x and y as margins; e.g. (0, 0, 960,
                    // 540) places a 960×540 box in the top-left corner.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
                    params.leftMargin = x;
                    params.topMargin = y;
                    mVideoView.setVisibility(View.VISIBLE);
                    mVideoView.setLayoutParams(params);
                }
            }
        });

    }


    @JavascriptInterface
    public void setmVideoViewFull() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            // Gives the same layout as a 1920×1080 setmVideoViewPos call.
            public void run() {
                Log.i("webplay", "setmVideoViewFull in .");
                /******************全屏******************/
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                mVideoView.setVisibility(View.VISIBLE);
                mVideoView.setLayoutParams(params);

            }
        });

    }

    @JavascriptInterface
    public void playFromStart() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // start runs on the UI thread, and any exception is printed and swallowed, so the
                // "play" analytics event is skipped if start fails.
                try {
                    Log.i("webplay", "boxvendor playFromStart");
                    mVideoView.start();
                    MobclickAgent.onEvent(mContext, "play");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    @JavascriptInterface
    public void gotoStart() {
    }

    @JavascriptInterface
    public void pause() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            public void run() {
                // Saved in seconds, with the fraction dropped, so resume can lose up to a second.
                curTime = getCurrentPlayTime();
                mVideoView.pause();
            }
        });

    }

    @JavascriptInterface
    public void resume() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            public void run() {
                // Resuming is a seek plus start, because playByTime calls start after seeking.
                playByTime(1, curTime, 1);

            }
        });

    }

    @JavascriptInterface
    public void stop() {
        ((Activity) mContext).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The player is released and playback stopped, then the view is hidden as
                // INVISIBLE, so it keeps its place until the next positioning call shows it.
                try {
                    Log.i("webplay", "boxvendor stopPlayback");
                    mVideoView.release();
                    if (mVideoView != null) {
                        mVideoView.stopPlayback();

                    }
                    mVideoView.destroyDrawingCache();
                    mVideoView.setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


    }

    @JavascriptInterface
    public void setSingleMedia(final String tUrl, String BookMark, String PlayWay,
                               String PlayTime, long muteTime, float playSpeed,
                               String liveThreadID) {

        // The view may only be touched on its own thread, so the URI is set from the view's
        // message queue; every argument other than tUrl is ignored.
        mVideoView.post(new Runnable() {
            @Override
            public void run() {
                mVideoView.setVideoURI(Uri.parse(tUrl));
            }
        });

    }

    @JavascriptInterface
    public void setPlayProgramID(String url, String programID) {
    }

    /**
     * startTime and timeUnit are ignored; e.g. endTime 90 seeks to 90000 ms, and since start
     * follows, the call also unpauses playback.
     */
    @JavascriptInterface
    public void playByTime(int startTime, int endTime, int timeUnit) {
        // endTime is in seconds, the view seeks in milliseconds
        mVideoView.seekTo(endTime * 1000);
        mVideoView.start();
    }

    @JavascriptInterface
    public void setVideoDisplayMode(int type) {

    }

    @JavascriptInterface
    public void setAllowTrickmodeFlag(int type) {

    }

    @JavascriptInterface
    public void setVolume() {
    }

    @JavascriptInterface
    public int getVolume() {
        return 0;


    }

    @JavascriptInterface
    public int getMediaDuration() {

        // Integer division drops the fraction before Math.round, so 125900 ms yields 125, not 126.
        return Math.round(mVideoView.getDuration()/1000);
    }

    @JavascriptInterface
    public int getCurrentPlayTime() {
        // Same truncation as the duration: e.g. 59999 ms reports 59 seconds.
        return Math.round(mVideoView.getCurrentPosition()/1000);
    }

    @JavascriptInterface
    public String playStatus() {
        // The result is the string "true" or "false", not a boolean.
        if (Boolean.valueOf(mVideoView.isPlaying()))
            return "true";
        else
            return "false";
    }

    @JavascriptInterface
    public void refreshVideoDisplay() {
    }

    @JavascriptInterface
    public void releaseMediaPlayer() {

    }

    @JavascriptInterface
    public void audiop(String url) {
        try {
            // Rebuilt here after audioRelease has cleared the field.
            if (audioPlayer == null) {
                audioPlayer = new MediaPlayer();
            }
            // reset returns the player to the idle state that setDataSource requires, so a new
            // clip can replace the old one.
            audioPlayer.reset();
            audioPlayer.setDataSource(url);
            // Synchronous: it blocks the bridge thread until the clip is ready, or throws.
            audioPlayer.prepare();
            audioPlayer.start();
            audioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    sendEvent("808");
                }
            });
            // Sends 809 when the clip reaches its end.
            audioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer arg0) {
                    sendEvent("809");
                }

            });
        } catch (IOException e) {
            // Only IOException is caught, so other exceptions from the player reach the caller.
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void audioStop() {
        try {
            // Pausing and rewinding silences the clip but keeps the player prepared; it does
            // nothing when the clip is idle, and errors are ignored.
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                audioPlayer.pause();
                audioPlayer.seekTo(0);
            }
        } catch (Exception e) {

        }
    }

    @JavascriptInterface
    public void audioRelease() {
        try {
            if (audioPlayer != null) {
                if (audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                    audioPlayer.seekTo(0);
                }
                // Clearing the field after release makes the next audiop create a fresh player.
                audioPlayer.release();
                audioPlayer = null;
            }
        } catch (Exception e) {

        }
    }

}
