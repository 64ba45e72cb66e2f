/*
 * Stacks three children in one FrameLayout: the video surface, a corner badge and a bottom
 * controller bar, each added later drawing above the earlier ones. Showing the bar starts two
 * runnables on this view's own message queue: a tick that copies the surface's position and
 * duration into the bar every half second while it is visible, and a hide action that runs after
 * three seconds. Every show restarts both, so in full screen the bar stays up while keys keep
 * arriving. The owner drives the rest through the onVideo callbacks and setbufferedPosition, which
 * change only the bar.
 */
package com.evrirex.ott.view.videoview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * The MediaPlayer player view: a SurfaceVideoView with a "free preview" badge and a controller bar (position,
 * progress with the buffered part, duration) that shows for a few seconds. In full screen a key press shows it.
 */
public class MychVideoView extends FrameLayout {

    /**
     * Counted from the latest showController call, since each call cancels and reposts the hide
     * action.
     */
    private static final int CONTROLLER_SHOW_MS = 3000;
    /**
     * Refresh period of the tick; at 500 ms the shown seconds can trail the video by up to half a
     * second.
     */
    private static final int TICK_MS = 500;

    private SurfaceVideoView videoSurfaceView;
    private TextView freeView;
    private LinearLayout controller;
    private TextView positionView;
    private TextView durationView;
    private ProgressBar progressBar;
    /**
     * Read only by dispatchKeyEvent; while false, keys pass through without showing the bar.
     */
    private boolean fullScreen;

    private final Runnable hideAction = new Runnable() {
        @Override
        public void run() {
            hideController();
        }
    };

    /**
     * Keeps itself alive by reposting while the bar is visible; once the bar is gone, the next run
     * updates once and stops.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (controller.getVisibility() == VISIBLE) {
                postDelayed(this, TICK_MS);
            }
        }
    };

    public MychVideoView(Context context) {
        this(context, null);
    }

    public MychVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        build(context);
    }

    /** Readies the view for a new video: controller hidden, progress at 0 (the surface and its listeners stay). */
    public void init() {
        // onVideoReleased resets the position text and both bar values but not the duration text,
        // so that is cleared here.
        onVideoReleased();
        durationView.setText(format(0));
    }

    private void build(Context context) {
        videoSurfaceView = new SurfaceVideoView(context);
        // Added first so the badge and controller, added after it, draw on top of the video.
        addView(videoSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        freeView = new TextView(context);
        freeView.setText("试看");
        freeView.setTextColor(Color.WHITE);
        freeView.setBackgroundColor(0xCCFF9800);
        freeView.setPadding(dp(8), dp(4), dp(8), dp(4));
        // Stays hidden until the owner calls setFreeViewVisibility.
        freeView.setVisibility(GONE);
        LayoutParams badge = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        badge.setMargins(dp(16), dp(16), dp(16), dp(16));
        addView(freeView, badge);

        controller = new LinearLayout(context);
        controller.setOrientation(LinearLayout.HORIZONTAL);
        controller.setGravity(Gravity.CENTER_VERTICAL);
        controller.setBackgroundColor(0x99000000);
        controller.setPadding(dp(16), dp(8), dp(16), dp(8));
        positionView = timeText(context);
        durationView = timeText(context);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Kept out of focus so D-pad moves cannot land on the bar.
        progressBar.setFocusable(false);
        // Width 0 with weight 1 makes the bar take all the space left between the two time texts.
        LinearLayout.LayoutParams bar = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        bar.setMargins(dp(12), 0, dp(12), 0);
        controller.addView(positionView);
        controller.addView(progressBar, bar);
        controller.addView(durationView);
        controller.setVisibility(GONE);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Before any video is prepared VideoView reports a duration of -1, which updateProgress
        // clamps, so both texts start as 00:00 and the bar's max as 1.
        updateProgress();
    }

    public SurfaceVideoView getVideoSurfaceView() {
        return videoSurfaceView;
    }

    /** Shows (VISIBLE) or hides the free-preview badge. */
    public void setFreeViewVisibility(int visibility) {
        freeView.setVisibility(visibility);
    }

    /** In full screen a key press shows the controller. */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void showController() {
        controller.setVisibility(VISIBLE);
        // Moves the bar to the end of this FrameLayout's children so it draws above the surface
        // and badge even if their order has changed.
        controller.bringToFront();
        // Cancelling first keeps a single tick chain; without it every repeated show would start
        // another loop, updating at twice the rate or more.
        removeCallbacks(tick);
        // Run at once so the bar shows current values instead of stale ones for up to half a
        // second.
        tick.run();
        // Restarting the hide timer gives the full three seconds from this call.
        removeCallbacks(hideAction);
        postDelayed(hideAction, CONTROLLER_SHOW_MS);
    }

    /** Shows the controller with this view brought to the front of parent (over its siblings). */
    public void showController(ViewGroup parent) {
        // bringChildToFront is called only when this view is a direct child of parent; otherwise
        // parent is left as it is and only the bar is shown.
        if (parent != null && parent.indexOfChild(this) >= 0) {
            parent.bringChildToFront(this);
        }
        showController();
    }

    public void hideController() {
        // Both pending runnables are dropped so neither a late hide nor a tick fires after the bar
        // is gone.
        removeCallbacks(hideAction);
        removeCallbacks(tick);
        controller.setVisibility(GONE);
    }

    public void onVideoPrepared() {
        // The surface now knows its duration, so one refresh sets the bar's max and the duration
        // text even while the bar is hidden.
        updateProgress();
    }

    /** percent: how much of the video is buffered, 0-100. */
    public void setbufferedPosition(int percent) {
        // Scales the percentage to the bar's max, which updateProgress sets to the duration in ms:
        // with max 120000 and 25 percent the buffered mark is 30000. Before preparation the max is
        // 1, so anything under 100 gives 0. The product is computed in int and must stay below
        // 2^31.
        progressBar.setSecondaryProgress(progressBar.getMax() * percent / 100);
    }

    public void onVideoCompleted() {
        // Forces the finished state instead of reading the position, and copies the duration text
        // so both texts match, e.g. 02:05 and 02:05.
        progressBar.setProgress(progressBar.getMax());
        positionView.setText(durationView.getText());
    }

    public void onVideoReleased() {
        // Stops both timers and zeroes the bar; the duration text is kept, which is why init
        // clears it separately.
        hideController();
        progressBar.setProgress(0);
        progressBar.setSecondaryProgress(0);
        positionView.setText(format(0));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down shows the bar, so a press and its release count once; the event is still
        // dispatched afterwards, so the key keeps its normal effect.
        if (fullScreen && event.getAction() == KeyEvent.ACTION_DOWN) {
            showController();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this, posted runnables would still run after detach against a view that is no
        // longer on screen.
        removeCallbacks(hideAction);
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    private void updateProgress() {
        // Clamps the -1 that VideoView returns before preparation to 0, for both the duration and
        // the position.
        int duration = Math.max(0, videoSurfaceView.getDuration());
        int position = Math.max(0, videoSurfaceView.getCurrentPosition());
        // The max is kept at 1 or more so the bar never has a zero range; with duration 0 and
        // progress 0 it reads as empty.
        progressBar.setMax(Math.max(1, duration));
        progressBar.setProgress(position);
        positionView.setText(format(position));
        durationView.setText(format(duration));
    }

    private static String format(int ms) {
        // Integer division drops the milliseconds, and minutes are not wrapped into hours: 125500
        // ms gives 125 s and 02:05, while 3725000 ms gives 62:05.
        int s = ms / 1000;
        // Locale.US keeps ASCII digits whatever the device language.
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    private TextView timeText(Context context) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setTextSize(14);
        return view;
    }

    private int dp(int value) {
        // Converts density-independent pixels: at density 1.5, dp(8) is 12 px and dp(16) is 24 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
