/* Stand-in for the ExoPlayer fork (about 2.9): playback fell behind a live stream's window. */
package com.google.android.exoplayer2.source;

import java.io.IOException;

public final class BehindLiveWindowException extends IOException {

    public BehindLiveWindowException() {
        super();
    }
}
