package com.evrirex.ott.ui.activity.player.callback;

/**
 * Receives a changed playback position as a long value.
 */
public interface PositionListener {
    void onPositionChanged(long position);
}
