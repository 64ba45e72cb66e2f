/* Stand-in for the ExoPlayer fork (about 2.9): a playback failure, from the source or a renderer. */
package com.google.android.exoplayer2;

import java.io.IOException;

public final class ExoPlaybackException extends Exception {

    /**
     * No TYPE_UNEXPECTED here, unlike ExoPlayer's.
     */
    public static final int TYPE_SOURCE = 0;
    public static final int TYPE_RENDERER = 1;

    /** TYPE_SOURCE or TYPE_RENDERER. */
    public final int type;

    private ExoPlaybackException(int type, Throwable cause) {
        super(cause);
        this.type = type;
    }

    public static ExoPlaybackException createForSource(IOException cause) {
        return new ExoPlaybackException(TYPE_SOURCE, cause);
    }

    /**
     * Takes no renderer index, unlike ExoPlayer's createForRenderer(Exception, int).
     */
    public static ExoPlaybackException createForRenderer(Exception cause) {
        return new ExoPlaybackException(TYPE_RENDERER, cause);
    }

    /** The source's error; only for TYPE_SOURCE. */
    public IOException getSourceException() {
        if (type != TYPE_SOURCE) {
            throw new IllegalStateException();
        }
        return (IOException) getCause();
    }

    /** The renderer's error; only for TYPE_RENDERER. */
    public Exception getRendererException() {
        if (type != TYPE_RENDERER) {
            throw new IllegalStateException();
        }
        return (Exception) getCause();
    }
}
