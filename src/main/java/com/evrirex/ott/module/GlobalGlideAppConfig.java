/*
 * Glide module for the app; it keeps Glide's default builder settings and registered components.
 */
package com.evrirex.ott.module;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.AppGlideModule;

/**
 * 加载图片库的全局配置类
 */
public class GlobalGlideAppConfig extends AppGlideModule {
    /**
     * Returning false stops Glide from searching the manifest for GlideModule entries.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    /**
     * Both hooks only call the parent, so the defaults stay in place.
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        super.registerComponents(context, glide, registry);
    }
}
