package com.evrirex.ott.ui.activity.player.callback;

import android.content.DialogInterface;

/**
 * Callbacks for playback starting, a dialog closing and the address being played.
 */
public interface PlayingListener {
    void onPlaying();
    void onDialogDismiss(DialogInterface dialog);
    void onPlayingUrl(String url);
}
