package com.evrirex.ott.ui.activity.player.callback;

/**
 * Reports whether the time bar has reached its end, with a millisecond time.
 */
public interface OnTimeBarEndListener {
    public void onTimeBarEnd(boolean end, long endMs);
}
