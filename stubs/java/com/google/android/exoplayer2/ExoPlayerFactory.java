/* Stand-in for the ExoPlayer fork (about 2.9): builds the stand-in SimpleExoPlayer. */
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, RenderersFactory renderersFactory,
            TrackSelector trackSelector, DrmSessionManager drmSessionManager) {
        // Ignores every argument but the context, unlike ExoPlayer.
        return new SimpleExoPlayer(context);
    }
}
