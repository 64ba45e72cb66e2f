/*
 * Links page JavaScript to a native VideoView for video and a separate MediaPlayer for audio. Once
 * registered through addJavascriptInterface, the annotated methods run on the WebView's script
 * thread, so the ones that touch views switch to the UI thread with runOnUiThread or post.
 * Playback state goes back to the page through sendEvent, which runs keyHandle(code) in the page
 * and is fired by the video's prepared, completion and error listeners and by the audio player's
 * prepared and completion listeners. A typical order is setSingleMedia, then setmVideoViewPos or
 * setmVideoViewFull, then playFromStart, then pause and resume, then stop. pause and resume share
 * curTime, and the Context must be an Activity because it is cast to one.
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
import android.widget.VideoView;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

public class mpObject {
    private Context mContext;
    private VideoView mVideoView;
    private WebView mWebView;
    private MediaPlayer audioPlayer;
    /**
     * Playback position in whole seconds, saved by pause and read by resume; until pause runs it
     * is 0, so resume seeks to the start.
     */
    private int curTime = 0;

    public mpObject(Context context, VideoView tMediaPlayer, WebView tWebView) {

        mContext = context;
        mVideoView = tMediaPlayer;
        mWebView = tWebView;
        // Created up front; audiop creates a new one if audioRelease has set it to null.
        audioPlayer = new MediaPlayer();

        mVideoView
                .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        String str = "800";
                        Log.d("==sendEvent==str=", str);

                        sendEvent(str);

                    }
                });
        mVideoView
                .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        String str = "801";
                        Log.d("==sendEvent==end==", str);
                        sendEvent(str);

                    }
                });
        // Returning true marks the error as handled, so the VideoView shows no error dialog of its
        // own and does not call the completion listener.
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                String str = "802";
                sendEvent(str);
                return true;
            }
        });
    }


    /**
     * tData is inserted without quotes, so "800" arrives in the page as the number 800. post lets
     * any thread call this while loadUrl itself runs on the UI thread.
     */
    public void sendEvent(final String tData) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:keyHandle(" + tData + ")");
            }
        });
    }

    @JavascriptInterface
    public void setmVideoViewPos(final int x, final int y, final int w, final int h) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        int densityDpi = dm.densityDpi;
        final int density = densityDpi / 240;
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {              //在主线程中操作控件
                Log.i("hqqtest", "yinhe 0 setmVideoViewPos in. x = " + x + " y= " + y + " w=" + w + " h = " + h);
                // Exactly 1920x1080 fills the parent, centered. Any other size is placed in
                // pixels: (100, 50, 640, 360) gives a 640x360 view with left margin 100 and top
                // margin 50. The params are FrameLayout ones, so the VideoView's parent must be a
                // FrameLayout.
                if (w == 1920 && h == 1080) {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.gravity = Gravity.CENTER;
                    mVideoView.setVisibility(View.VISIBLE);
                    mVideoView.setLayoutParams(layoutParams);
                } else {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, h);
                    layoutParams.leftMargin = x;
                    layoutParams.topMargin = y;
                    mVideoView.setVisibility(View.VISIBLE);
                    mVideoView.setLayoutParams(layoutParams);

                }
            }
        });

    }

    @JavascriptInterface
    public void setmVideoViewFull() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String flag = "setmVideoViewFull";
                Log.i("hqqtest", flag + " in .");
                // Same layout as the 1920x1080 branch of setmVideoViewPos: match parent and
                // centered.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                mVideoView.setVisibility(View.VISIBLE);
                mVideoView.setLayoutParams(layoutParams);
            }
        });
    }

    @JavascriptInterface
    public void playFromStart() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.i("hqqtest", "yinhe playFromStart");
                    mVideoView.start();
                    // The "play" event is logged only if start returns without throwing.
                    MobclickAgent.onEvent(mContext, "play");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void pause() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The position is saved before pausing and truncated to whole seconds; 12,750 ms
                // is stored as 12, so resume restarts up to a second earlier.
                curTime = getCurrentPlayTime();
                mVideoView.pause();
            }
        });
    }

    @JavascriptInterface
    public void resume() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Passes mode 1 and flag 0x01, which playByTime ignores; only curTime matters.
                playByTime(1, curTime, 0x01);
            }
        });
    }

    @JavascriptInterface
    public void stop() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.i("hqqtest", "yinhe stopPlayback");
                    // Stops and hides the video; any exception is printed and not passed back to
                    // the page.
                    mVideoView.stopPlayback();
                    if (mVideoView != null) {
                        mVideoView.suspend();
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
    public void setVideoDisplayMode(int mode) {


    }

    @JavascriptInterface
    public void setSingleMedia(final String tUrl, final String id, final String name, final String type, final long position, final float rate, final String extra) {

        mVideoView.post(new Runnable() {
            @Override
            public void run() {

                mVideoView.setVideoURI(Uri.parse(tUrl));

            }
        });

    }

    @JavascriptInterface
    public void playByTime(int mode, final int time, final int flag) {
        // Converts seconds to milliseconds, so time 90 seeks to 90,000 ms. It runs on whichever
        // thread calls it: the script thread from JavaScript, or the UI thread through resume.
        mVideoView.seekTo(time * 1000);
        mVideoView.start();
    }

    @JavascriptInterface
    public int getMediaDuration() {
        // Integer division truncates before Math.round, so 5,999 ms gives 5. An unknown duration
        // of -1 gives 0.
        return Math.round(mVideoView.getDuration() / 1000); // 毫秒转为秒

    }

    @JavascriptInterface
    public int getCurrentPlayTime() {
        return Math.round(mVideoView.getCurrentPosition() / 1000); // 毫秒转为秒
    }

    @JavascriptInterface
    public void setPlayProgramID(String id, String TSID) {


    }

    @JavascriptInterface
    public void refreshVideoDisplay() {

    }

    @JavascriptInterface
    public String playStatus() {
        // Returns the strings "true" or "false" to the page rather than a boolean.
        Boolean status = mVideoView.isPlaying();

        if (status) {
            return "true";
        } else {
            return "false";

        }
    }

    @JavascriptInterface
    public void setAllowTrickmodeFlag(int flag) {

    }

    @JavascriptInterface
    public void releaseMediaPlayer() {


    }

    @JavascriptInterface
    public void setVolume() {


    }

    @JavascriptInterface
    public int getVolume() {


        // Always returns 0.
        return 0;
    }

    @JavascriptInterface
    public void gotoStart() {

    }

    @JavascriptInterface
    public void audiop(String url) {
        try {
            if (audioPlayer == null) {
                audioPlayer = new MediaPlayer();
            }
            // reset lets the same player be reused for each URL. prepare is synchronous, so the
            // calling script thread blocks until the source is ready, and playback starts right
            // after. Only IOException is caught here.
            audioPlayer.reset();
            audioPlayer.setDataSource(url);
            audioPlayer.prepare();
            audioPlayer.start();
            audioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    String str = "808";
                    sendEvent(str);
                }
            });
            // Completion of the audio sends 809 to the page through sendEvent.
            audioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    String str = "809";
                    sendEvent(str);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void audioStop() {
        try {
            // Pauses and rewinds to 0 but keeps the player for the next audiop call; any exception
            // is swallowed.
            if (audioPlayer != null && true == audioPlayer.isPlaying()) {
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
                if (true == audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                    audioPlayer.seekTo(0);
                }
                // After release the field is set to null, so audioStop skips it and audiop builds
                // a new player.
                audioPlayer.release();
                audioPlayer = null;
            }
        } catch (Exception e) {
        }
    }
}
