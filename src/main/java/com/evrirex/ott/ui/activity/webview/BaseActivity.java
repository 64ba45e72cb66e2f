/*
 * Gives the web page screen its views and the page's "mp" player bridge, both as a side effect of
 * setContentView. Subclasses must call setContentView with a layout that holds the webview,
 * videoview and ijkvideoview ids. Otherwise the casts or the addJavascriptInterface call fail.
 * getFileName derives a page name from an address.
 */
package com.evrirex.ott.ui.activity.webview;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.VideoView;

import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.ui.activity.player.ffmpeg.IjkVideoView;
import com.evrirex.ott.util.DeviceUtils;

/**
 * Base of the web page screen. The subclass sets its own content view (activity_main_videoview); right after
 * that the page's WebView and the two video views are found here, and the page's script gets its video player
 * as the JavaScript object "mp": on a device with hardware decoding the system VideoView (mpObject), otherwise
 * the ffmpeg IjkVideoView (mpobjectMpeg). Both answer the page with keyHandle(code).
 */
public class BaseActivity extends Activity {
    protected WebView mWebView;
    protected VideoView mVideoView;
    protected IjkVideoView mIjkVideoView;
    /** The page address loaded, with the screen's parameters added. */
    protected String mUrl;
    /** The address of the last page that started loading. */
    protected String mLastURL;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // findViewById returns null for a missing id, and mWebView is used just below, so a layout
        // without webview throws here.
        mWebView = (WebView) findViewById(R.id.webview);
        mVideoView = (VideoView) findViewById(R.id.videoview);
        mIjkVideoView = (IjkVideoView) findViewById(R.id.ijkvideoview);
        // The choice is made on each setContentView call. Only one of the two bridges is
        // registered, under the same name, so the page sees a single mp object either way.
        if (DeviceUtils.isHardwareDecodeSupported()) {
            mWebView.addJavascriptInterface(new mpObject(this, mVideoView, mWebView), "mp");
        } else {
            mWebView.addJavascriptInterface(new mpobjectMpeg(this, mIjkVideoView, mWebView), "mp");
        }
    }

    /**
     * The page's name for the page statistics: the last path segment of the address without its query or
     * fragment, e.g. "index.html" for "http://host/live/index.html?id=1"; "" for null.
     */
    protected String getFileName(String url) {
        if (url == null) {
            return "";
        }
        // Splitting at the first ? or # with limit 2 drops the query and fragment; for example
        // "page.html#top" gives "page.html".
        String path = url.split("[?#]", 2)[0];
        // lastIndexOf returns -1 when there is no slash, so adding 1 keeps the whole path; an
        // address ending in / yields "".
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
