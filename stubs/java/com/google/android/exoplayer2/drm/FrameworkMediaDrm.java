/* Stand-in for the ExoPlayer fork (about 2.9): wraps android.media.MediaDrm. */
package com.google.android.exoplayer2.drm;

import android.media.MediaDrm;

public final class FrameworkMediaDrm {

    private final MediaDrm mediaDrm;

    /**
     * There is no newInstance factory here, unlike the library, so nothing outside this class can
     * make one.
     */
    private FrameworkMediaDrm(MediaDrm mediaDrm) {
        this.mediaDrm = mediaDrm;
    }

    public void release() {
        mediaDrm.release();
    }
}
