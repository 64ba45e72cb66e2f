/* Stand-in for the ExoPlayer fork (about 2.9): makes the player's renderers; the stand-in player renders nothing. */
package com.google.android.exoplayer2;

/**
 * Empty here; ExoPlayer's declares createRenderers.
 */
public interface RenderersFactory {
}
