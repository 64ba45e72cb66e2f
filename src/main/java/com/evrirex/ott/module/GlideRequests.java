/*
 * Subclasses Glide's RequestManager so that its builders and stored default options are
 * GlideRequestBuilder and GlideRequestOptions. Parent methods such as asBitmap, asDrawable and
 * load build their builders through the as override. That is why the casts in this class hold.
 */
package com.evrirex.ott.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequests extends RequestManager {
    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * The typed builder methods need GlideRequestOptions, so any other options are copied into a
     * new one through apply, keeping all their settings.
     */
    @Override
    protected void setRequestOptions(RequestOptions toSet) {
        if (toSet instanceof GlideRequestOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new GlideRequestOptions().apply(toSet));
        }
    }

    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> transcodeClass) {
        return new GlideRequestBuilder<>(glide, this, transcodeClass, context);
    }

    public GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    /**
     * The parent loads a string through asDrawable, so the builder decodes to a Drawable.
     */
    public GlideRequestBuilder<Drawable> loadString(String url) {
        return (GlideRequestBuilder<Drawable>) super.load(url);
    }

    public GlideRequestBuilder<Drawable> loadResourceId(Integer resId) {
        return (GlideRequestBuilder<Drawable>) super.load(resId);
    }
}
