/* Stand-in for the ExoPlayer fork (about 2.9): DRM sessions; the app passes none. */
package com.google.android.exoplayer2.drm;

/**
 * Declares none of the library's session methods, such as acquireSession.
 */
public interface DrmSessionManager {
}
