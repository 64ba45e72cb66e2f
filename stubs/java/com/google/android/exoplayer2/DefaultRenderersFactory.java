/* Stand-in for the ExoPlayer fork (about 2.9): the default renderers, with or without extension decoders. */
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory implements RenderersFactory {

    public static final int EXTENSION_RENDERER_MODE_OFF = 0;
    public static final int EXTENSION_RENDERER_MODE_ON = 1;
    public static final int EXTENSION_RENDERER_MODE_PREFER = 2;

    private final Context context;
    private final int extensionRendererMode;

    /**
     * Only stores its arguments; unlike ExoPlayer's, this stub creates no renderers.
     */
    public DefaultRenderersFactory(Context context, int extensionRendererMode) {
        this.context = context;
        this.extensionRendererMode = extensionRendererMode;
    }
}
