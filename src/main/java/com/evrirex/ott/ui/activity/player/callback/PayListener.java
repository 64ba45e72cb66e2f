package com.evrirex.ott.ui.activity.player.callback;

/**
 * Callbacks for playback being allowed and for a payment status code.
 */
public interface PayListener {
    void onCanPlay();
    void onPayResult(int payStatus);
}
