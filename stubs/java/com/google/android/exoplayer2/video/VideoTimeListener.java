/* Stand-in for the ExoPlayer fork (about 2.9): the fork's own listener of the playing video's time. */
package com.google.android.exoplayer2.video;

public interface VideoTimeListener {

    /** currentTime is the position in ms; called about once a second while the video plays. */
    void onVideoTimeChanged(long currentTime);
}
