/*
 * Stand-in for the ExoPlayer fork (about 2.9): the player view, a FrameLayout holding a SurfaceView
 * (nothing is drawn on it), an overlay frame, an error text, the fork's preview ("试看") badge and a
 * PlayerControlView. As in the library the controller shows itself, with no timeout, while the player
 * is idle, ended or paused, and any key shows it; a D-pad key that arrives while it is hidden only shows it.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.ErrorMessageProvider;

public class PlayerView extends FrameLayout {

    private final SurfaceView surfaceView;
    private final FrameLayout overlayFrameLayout;
    private final TextView errorMessageView;
    private final TextView freeView;
    private final PlayerControlView controller;
    private final Player.EventListener componentListener = new Player.EventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            updateErrorMessage();
            maybeShowController(false);
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            updateErrorMessage();
        }
    };

    private Player player;
    private ErrorMessageProvider<? super ExoPlaybackException> errorMessageProvider;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads no XML attributes and inflates no layout; the library builds these views from a layout
     * and takes attributes such as resize mode, show timeout and use_controller.
     */
    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        overlayFrameLayout = new FrameLayout(context);
        addView(overlayFrameLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        errorMessageView = new TextView(context);
        errorMessageView.setVisibility(GONE);
        addView(errorMessageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        freeView = new TextView(context);
        freeView.setText("试看");
        freeView.setVisibility(GONE);
        addView(freeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        controller = new PlayerControlView(context);
        controller.setVisibility(GONE);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayer(Player player) {
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.removeListener(componentListener);
        }
        this.player = player;
        // Attaches no video or text output to the player, unlike the library, which hands it
        // surfaceView and a subtitle view.
        controller.setPlayer(player);
        updateErrorMessage();
        if (player != null) {
            player.addListener(componentListener);
            maybeShowController(false);
        } else {
            hideController();
        }
    }

    public Player getPlayer() {
        return player;
    }

    public void setPlaybackPreparer(PlaybackPreparer playbackPreparer) {
        controller.setPlaybackPreparer(playbackPreparer);
    }

    public void setControllerVisibilityListener(PlayerControlView.VisibilityListener listener) {
        controller.setVisibilityListener(listener);
    }

    /** The fork's: told the position each second of playback and on each state change or seek. */
    public void setTimeEndListener(PlayerControlView.TimeEndListener listener) {
        controller.setTimeEndListener(listener);
    }

    public void setErrorMessageProvider(ErrorMessageProvider<? super ExoPlaybackException> errorMessageProvider) {
        this.errorMessageProvider = errorMessageProvider;
        updateErrorMessage();
    }

    /** A frame above the video for the app's own views. */
    public FrameLayout getOverlayFrameLayout() {
        return overlayFrameLayout;
    }

    public View getVideoSurfaceView() {
        return surfaceView;
    }

    /** Shows the controller; with no timeout while the player is idle, ended or paused. */
    public void showController() {
        showController(shouldShowControllerIndefinitely());
    }

    /** The fork's: moves the controller into container (e.g. this view's parent) and shows it there. */
    public void showControllerEx(ViewGroup container) {
        if (controller.getParent() != container) {
            ((ViewGroup) controller.getParent()).removeView(controller);
            container.addView(controller, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        showController();
    }

    public void hideController() {
        controller.hide();
    }

    /** The fork's: shows (View.VISIBLE) or hides the preview badge. */
    public void updateFreeViewVisibility(int visibility) {
        freeView.setVisibility(visibility);
    }

    /** Nothing is drawn, so nothing to pause. */
    public void onPause() {
    }

    /**
     * Touch and trackball events are not handled, so a tap does not toggle the controller as it
     * does in the library.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // There is no useController switch, so the controller is always shown and fed keys; in the
        // library setUseController(false) stops both.
        boolean isDpadWhenControlHidden = isDpadKey(event.getKeyCode()) && !controller.isVisible();
        maybeShowController(true);
        return isDpadWhenControlHidden || controller.dispatchMediaKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    private void maybeShowController(boolean isForced) {
        boolean wasShowingIndefinitely = controller.isVisible() && controller.getShowTimeoutMs() <= 0;
        boolean shouldShowIndefinitely = shouldShowControllerIndefinitely();
        if (isForced || wasShowingIndefinitely || shouldShowIndefinitely) {
            showController(shouldShowIndefinitely);
        }
    }

    private boolean shouldShowControllerIndefinitely() {
        if (player == null) {
            return true;
        }
        int state = player.getPlaybackState();
        // No controllerAutoShow flag, so this can't be turned off as in the library.
        return state == Player.STATE_IDLE || state == Player.STATE_ENDED || !player.getPlayWhenReady();
    }

    private void showController(boolean showIndefinitely) {
        // Timeout fixed at the default 5000 ms; the library uses the value set by
        // setControllerShowTimeoutMs.
        controller.setShowTimeoutMs(showIndefinitely ? 0 : PlayerControlView.DEFAULT_SHOW_TIMEOUT_MS);
        controller.show();
    }

    private void updateErrorMessage() {
        ExoPlaybackException error = player == null ? null : player.getPlaybackError();
        if (error != null && errorMessageProvider != null) {
            errorMessageView.setText(errorMessageProvider.getErrorMessage(error).second);
            errorMessageView.setVisibility(VISIBLE);
        } else {
            errorMessageView.setVisibility(GONE);
        }
    }

    private static boolean isDpadKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                || keyCode == KeyEvent.KEYCODE_DPAD_UP_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_UP_RIGHT
                || keyCode == KeyEvent.KEYCODE_DPAD_DOWN_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_DOWN_RIGHT
                || keyCode == KeyEvent.KEYCODE_DPAD_CENTER;
    }
}
