/* Stand-in for the ExoPlayer fork (about 2.9): a piece of media the player is prepared with. */
package com.google.android.exoplayer2.source;

import android.net.Uri;

public interface MediaSource {

    /** The stand-in's own member: the address the player checks when it prepares. */
    Uri getUri();
}
