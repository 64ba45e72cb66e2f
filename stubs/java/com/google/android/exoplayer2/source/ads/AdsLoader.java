/* Stand-in for the ExoPlayer fork (about 2.9): loads ads for an AdsMediaSource (e.g. the IMA extension, absent here). */
package com.google.android.exoplayer2.source.ads;

import com.google.android.exoplayer2.Player;

/**
 * Lacks the library's start, stop and setSupportedContentTypes.
 */
public interface AdsLoader {

    void setPlayer(Player player);

    void release();
}
