package com.evrirex.ott.ui.activity.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.VideoView;

import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.ui.activity.player.ffmpeg.IjkVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

/** The web page screen as the tab pages open it (openWebviewLiveActivity): the page, and the player its script drives. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebviewLiveActivityTest {
    private static final String PAGE = "http://127.0.0.1:1/live/index.html?id=1";

    private WebviewLiveActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewLiveActivity.class).putExtra("url", url);
        return Robolectric.buildActivity(WebviewLiveActivity.class, intent).setup().get();
    }

    @Test
    public void loadsThePageWithTheScreenParameters() {
        WebView web = open(PAGE).findViewById(R.id.webview);
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(PAGE + "&dpi="));
        assertTrue(loaded, loaded.contains("&width=") && loaded.contains("&height="));
    }

    @Test
    public void closesWithoutAnAddress() {
        assertTrue(open("").isFinishing());
    }

    @Test
    public void thePagesPlayerTellsThePageWhenTheVideoIsReady() {
        WebviewLiveActivity activity = open(PAGE);
        WebView web = activity.findViewById(R.id.webview);
        mpObject mp = (mpObject) shadowOf(web).getJavascriptInterface("mp");
        mp.setSingleMedia("http://127.0.0.1:1/v.mp4", "1", "v", "0", 0, 1f, "");
        mp.playFromStart();
        shadowOf(Looper.getMainLooper()).idle();
        VideoView video = activity.findViewById(R.id.videoview);
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:keyHandle(800)", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void withoutHardwareDecodingThePageGetsTheFfmpegPlayerAndItsEvents() {
        ShadowBuild.setModel("MagicBox DM1001");
        WebviewLiveActivity activity = open(PAGE);
        WebView web = activity.findViewById(R.id.webview);
        mpobjectMpeg mp = (mpobjectMpeg) shadowOf(web).getJavascriptInterface("mp");
        mp.setSingleMedia("http://127.0.0.1:1/v.mp4", "1", "v", "0", 0, 1f, "");
        mp.playFromStart();
        shadowOf(Looper.getMainLooper()).idle();
        IjkVideoView video = activity.findViewById(R.id.ijkvideoview);
        assertTrue(video.isPlaying());
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:keyHandle(800)", shadowOf(web).getLastLoadedUrl());
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:keyHandle(801)", shadowOf(web).getLastLoadedUrl());
    }
}
