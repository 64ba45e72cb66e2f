/*
 * Opens WebviewLiveActivity with a url extra under Robolectric, with a plain Application in place
 * of the app's own, and checks three things: what the WebView loads, how the JavaScript interface
 * registered on it reacts to calls a page script would make, and when a load error brings up a
 * dialog. Robolectric neither runs scripts nor decodes media. So the tests call the interface
 * methods directly, fire the player listeners through shadows, and read the WebView's last loaded
 * URL, which is where the activity sends its javascript:keyHandle(...) callbacks. Main-looper
 * idling after each step runs the work the activity posts to the UI thread.
 */
package com.evrirex.ott.ui.activity.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;

/** The web page screen as the tab pages open it (openWebviewLiveActivity): the page, and the player its script drives. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebviewLiveActivityTest {
    /**
     * Robolectric's WebView records a loaded URL without fetching it, so this address only has to
     * be a valid string with a query.
     */
    private static final String PAGE = "http://127.0.0.1:1/live/index.html?id=1";

    private WebviewLiveActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewLiveActivity.class).putExtra("url", url);
        return Robolectric.buildActivity(WebviewLiveActivity.class, intent).setup().get();
    }

    @Test
    public void loadsThePageWithTheScreenParameters() {
        WebView web = open(PAGE).findViewById(R.id.webview);
        String loaded = shadowOf(web).getLastLoadedUrl();
        // PAGE already has a query, so the activity appends dpi, width and height after it with &.
        assertTrue(loaded, loaded.startsWith(PAGE + "&dpi="));
        assertTrue(loaded, loaded.contains("&width=") && loaded.contains("&height="));
    }

    @Test
    public void closesWithoutAnAddress() {
        // An empty url makes the activity finish during setup instead of loading anything.
        assertTrue(open("").isFinishing());
    }

    @Test
    public void thePagesPlayerTellsThePageWhenTheVideoIsReady() {
        WebviewLiveActivity activity = open(PAGE);
        WebView web = activity.findViewById(R.id.webview);
        mpObject mp = (mpObject) shadowOf(web).getJavascriptInterface("mp");
        mp.setSingleMedia("http://127.0.0.1:1/v.mp4", "1", "v", "0", 0, 1f, "");
        mp.playFromStart();
        // Runs what the calls posted to the main thread, so the player is started before its
        // listener is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        VideoView video = activity.findViewById(R.id.videoview);
        // Robolectric's VideoView never prepares media by itself; calling the captured
        // OnPreparedListener with a null player stands in for the decoder's signal.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        shadowOf(Looper.getMainLooper()).idle();
        // The prepared event reaches the page as a javascript: URL that calls keyHandle with 800.
        assertEquals("javascript:keyHandle(800)", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void withoutHardwareDecodingThePageGetsTheFfmpegPlayerAndItsEvents() {
        // With this device model, the activity uses the IjkVideoView path and registers the other
        // interface class, as the cast below depends on.
        ShadowBuild.setModel("MagicBox DM1001");
        WebviewLiveActivity activity = open(PAGE);
        WebView web = activity.findViewById(R.id.webview);
        mpobjectMpeg mp = (mpobjectMpeg) shadowOf(web).getJavascriptInterface("mp");
        mp.setSingleMedia("http://127.0.0.1:1/v.mp4", "1", "v", "0", 0, 1f, "");
        mp.playFromStart();
        shadowOf(Looper.getMainLooper()).idle();
        IjkVideoView video = activity.findViewById(R.id.ijkvideoview);
        // The view already plays before any prepared event, so playFromStart starts the player
        // directly.
        assertTrue(video.isPlaying());
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:keyHandle(800)", shadowOf(web).getLastLoadedUrl());
        // Completion is reported to the page as keyHandle(801), after the 800 for prepared.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:keyHandle(801)", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void thePagesSoundPlaysAgainAfterItWasReleased() {
        WebView web = open(PAGE).findViewById(R.id.webview);
        mpObject mp = (mpObject) shadowOf(web).getJavascriptInterface("mp");
        String sound = "http://127.0.0.1:1/a.mp3";
        // ShadowMediaPlayer only prepares data sources it has been told about; this registers the
        // sound with a 1000 ms duration and no preparation delay, so it can play and finish under
        // the looper.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The release comes first, so the test covers audiop building a new player after the old
        // one is gone.
        mp.audioRelease();
        mp.audiop(sound);
        // Two seconds of looper time cover the one-second clip, so the player's completion fires
        // and the page is called with 809.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("javascript:keyHandle(809)", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * A minimal request for driving the client directly; only isForMainFrame varies, because the
     * error handling is tested on that flag.
     */
    private static WebResourceRequest request(final boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(PAGE); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void onlyAMissingPageShowsTheLostPageDialog() {
        WebviewLiveActivity activity = open(PAGE);
        WebView web = activity.findViewById(R.id.webview);
        WebResourceResponse notFound = new WebResourceResponse("text/html", "utf-8", 404, "Not Found", null, null);
        // A 404 for a sub-resource, not the main frame, must leave the dialog away.
        shadowOf(web).getWebViewClient().onReceivedHttpError(web, request(false), notFound);
        // A dialog shown from the callback is added by a pending transaction, and executing it
        // makes the fragment findable by tag.
        activity.getFragmentManager().executePendingTransactions();
        assertNull(activity.getFragmentManager().findFragmentByTag("BackDialogFragment"));
        // The same 404 on the main frame does show BackDialogFragment.
        shadowOf(web).getWebViewClient().onReceivedHttpError(web, request(true), notFound);
        activity.getFragmentManager().executePendingTransactions();
        assertNotNull(activity.getFragmentManager().findFragmentByTag("BackDialogFragment"));
    }
}
