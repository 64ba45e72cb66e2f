/*
 * Returns the app's GlideRequests for a context by casting what Glide.with gives back, so callers
 * reach the typed builders.
 */
package com.evrirex.ott.module;

import android.content.Context;

import com.bumptech.glide.Glide;

public final class GlideApp {
    private GlideApp() {
    }

    public static GlideRequests with(Context context) {
        return (GlideRequests) Glide.with(context);
    }
}
