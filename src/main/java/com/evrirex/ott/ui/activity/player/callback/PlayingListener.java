package com.evrirex.ott.ui.activity.player.callback;

import android.content.DialogInterface;

/**
 * Callbacks for a user action in the playlist dialog, the dialog closing and the title of the episode now played.
 */
public interface PlayingListener {
    void onUserAction();
    void onDismiss(DialogInterface dialog);
    void onEpisodeChanged(String title);
}
