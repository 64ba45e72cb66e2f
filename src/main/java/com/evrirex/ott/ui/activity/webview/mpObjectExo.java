/*
 * Bridges a web page's JavaScript to a native video view, driven through a player controller, and
 * to a separate MediaPlayer for short audio clips. The page calls the annotated methods to set the
 * video URL, place or enlarge the view, and start, pause, seek or stop playback, and view changes
 * are moved to the UI thread. Player callbacks go back to the page through sendEvent, which calls
 * the page's keyHandle function with a numeric code. pause saves the position in curTime so that
 * resume can seek back to it, and mStartPlayTime holds an optional start offset that is applied
 * once when a video is prepared.
 */
package com.evrirex.ott.ui.activity.webview;

import android.app.Activity;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ui.PlayerView;
import com.umeng.analytics.MobclickAgent;
import com.evrirex.ott.ui.activity.player.callback.PlayerEventListener;
import com.evrirex.ott.ui.activity.player.callback.PlayerController;
import com.evrirex.ott.ui.activity.player.DefaultPlayerController;

import java.io.IOException;

public class mpObjectExo {
    /**
     * Controller that every video call goes through; it is set once in the constructor and not
     * reassigned in this class, yet callers still check it for null.
     */
    private PlayerController mIMychPlayer=null;
    private PlayerEventListener mIMychPlayCallBack=null;
    private PlayerView mVideoView;
    private Activity mContext;
    private WebView mWebView;
    /**
     * Audio-only player, independent of the video controller; audioRelease clears it and audiop
     * creates a new one on demand.
     */
    private MediaPlayer audioPlayer;
    /**
     * Position stored by pause and read by resume; if resume runs before any pause it stays 0, so
     * resume seeks to the start.
     */
    private int curTime = 0;
    private String TAG="mpObjectExo";

    public mpObjectExo(Activity mContext, PlayerView mVideoView, WebView mWebView) {
        this.mContext = mContext;
        this.mVideoView = mVideoView;
        this.mWebView = mWebView;
        audioPlayer=new MediaPlayer();
        mIMychPlayer=new DefaultPlayerController();
        // The view is shown as soon as the bridge is built, before any URL is set.
        mVideoView.setVisibility(View.VISIBLE);
        // Translates controller callbacks into page codes: 800 when prepared, 801 when completed
        // and 802 on error, while the loading callbacks only log.
        mIMychPlayCallBack=new PlayerEventListener() {
            @Override
            public void onStartLoading(String url, String reason) {
                Log.i(TAG," onStartLoading   in. url="+url);

            }

            @Override
            public void onEndLoading(String url, String reason) {
                Log.i(TAG," onEndLoading   in. url="+url);
            }

            @Override
            public void onPrepared(String url, String reason) {
                // An offset of 0 or more is applied once; setting it back to -1 afterwards means
                // later prepares do not seek unless a new offset is stored.
                if(getStartTime()>=0){
                    mIMychPlayer.seekTo(getStartTime());
                    mStartPlayTime = -1;
                }
                sendEvent("800");
            }

            @Override
            public void OnCompletion(String url, String reason) {
                sendEvent("801");
                Log.i(TAG," OnCompletion   in. url="+url);
            }

            @Override
            public void OnError(String url, String reason) {
                sendEvent("802");
                Log.i(TAG," OnError   in. url="+url);
            }
        };
        // The listener is handed to the controller only here, so the 800/801/802 events depend on
        // this call.
        mIMychPlayer.init(mContext,mVideoView,false,mIMychPlayCallBack);
    }



    /**
     * Start offset for the next prepared video, where -1 means none.
     */
    private long mStartPlayTime = -1;

    /**
     * Clamps an offset at or past the end of the media to 0 so the seek in onPrepared stays in
     * range; e.g. an offset of 90000 with a duration of 60000 becomes 0, while -1 stays -1 as long
     * as the duration is above -1.
     */
    public long getStartTime() {
        long videoTotalTime = mIMychPlayer.getDuration();
        if (mStartPlayTime >= videoTotalTime) {
            mStartPlayTime = 0;
        }
        return mStartPlayTime;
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
                // tData is inserted without quotes, so "800" becomes keyHandle(800) and the page
                // receives a number.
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
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int scaleDimension = dm.densityDpi / 240;

        // Layout changes must be made on the UI thread, not on the bridge thread this method is
        // called on.
        mContext.runOnUiThread(new Runnable() {
            public void run() {
                Log.i("webplay", "boxvendor 0 setmVideoViewPos in. x = " + x + " y= " + y + " w=" + w + " h = " + h);

                // A 1920×1080 request is treated as full screen: the view fills its parent,
                // centered, whatever x and y are.
                if (w == 1920 && h == 1080) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    params.gravity = Gravity.CENTER;
                    mVideoView.setVisibility(View.VISIBLE);
                    mVideoView.setLayoutParams(params);
                }else {
                    // Otherwise w and h are used as pixels and x and y become the left and top
                    // margins; e.g. (100, 50, 640, 360) gives a 640×360 box 100 px from the left
                    // and 50 px from the top, as read by a FrameLayout parent.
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
        // Gives the same full-screen layout as setmVideoViewPos does for 1920×1080.
        mContext.runOnUiThread(new Runnable() {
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
        // Any exception is printed and swallowed, so the page's call returns normally; the "play"
        // analytics event is logged only if play did not throw.
        try {
            Log.i("webplay", "live playFromStart");
            if (mIMychPlayer!=null) {
                mIMychPlayer.play();
            }
            MobclickAgent.onEvent(mContext, "play");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void gotoStart() {
    }

    @JavascriptInterface
    public void pause() {
        // The position is read before pausing so that resume can return to the exact point.
        mContext.runOnUiThread(new Runnable() {
            public void run() {
                curTime = getCurrentPlayTime();
                if (mIMychPlayer!=null) {
                    mIMychPlayer.pause();
                }
            }
        });

    }

    @JavascriptInterface
    public void resume() {
        // Seeks to the saved position before resuming; playByTime ignores the two 1 arguments.
        playByTime(1, curTime, 1);
        if (mIMychPlayer != null) {
            mIMychPlayer.resume();
        }
    }

    @JavascriptInterface
    public void stop() {
        // The view is made INVISIBLE rather than GONE, so it keeps its place in the layout, and a
        // later positioning call shows it again.
        mContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    Log.i("webplay", "live stopPlayback");
                    if (mIMychPlayer!=null){
                        mIMychPlayer.stop();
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
    public void setSingleMedia(String tUrl, String BookMark, String PlayWay,
                               String PlayTime, long muteTime, float playSpeed,
                               String liveThreadID) {
        // Only the URL reaches the controller; the bookmark, play mode, time, mute time, speed and
        // thread id are ignored.
        if (mIMychPlayer != null) {
            mIMychPlayer.setUrl(tUrl);
        }

    }

    @JavascriptInterface
    public void playByTime(int startTime, int endTime, int timeUnit) {
        // Only endTime is used, passed unchanged as the seek target, so the caller must give it in
        // the controller's own unit; startTime and timeUnit are ignored.
        if (mIMychPlayer != null){
            mIMychPlayer.seekTo((long) endTime);
        }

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

        // The controller's duration narrowed to int, or 0 when there is no controller.
        return mIMychPlayer == null ? 0 : (int) mIMychPlayer.getDuration();
    }

    @JavascriptInterface
    public int getCurrentPlayTime() {
        return mIMychPlayer == null ? 0 : (int) mIMychPlayer.getCurrentPosition();
    }

    @JavascriptInterface
    public String playStatus() {
        // Only play state 1 counts as playing; the answer is the string "true" or "false", not a
        // boolean.
        if (mIMychPlayer!=null){
            if (mIMychPlayer.getPlayState()==1){
                return "true";
            }else {
                return  "false";
            }
        }else {
            return  "false";
        }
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
            // clip can replace the previous one.
            audioPlayer.reset();
            audioPlayer.setDataSource(url);
            // prepare is synchronous: it blocks the calling bridge thread until the clip is ready,
            // or throws.
            audioPlayer.prepare();
            audioPlayer.start();
            audioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    sendEvent("808");
                }
            });
            // Sends 809 to the page when the clip plays to its end.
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
            // Pausing and rewinding silences the clip but keeps the player prepared; nothing
            // happens if nothing is playing, and errors are ignored.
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
                // Clearing the field after release makes the next audiop build a new player rather
                // than use the released one.
                audioPlayer.release();
                audioPlayer = null;
            }
        } catch (Exception e) {

        }
    }

}
