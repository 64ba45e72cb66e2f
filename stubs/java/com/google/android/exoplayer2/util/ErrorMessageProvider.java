/* Stand-in for the ExoPlayer fork (about 2.9): turns a playback error into a message for the player view. */
package com.google.android.exoplayer2.util;

import android.util.Pair;

public interface ErrorMessageProvider<T extends Throwable> {

    /** An error code and the message to show. */
    Pair<Integer, String> getErrorMessage(T throwable);
}
