/*
 * Extends Glide's RequestBuilder so that option and load calls return this typed builder and can
 * keep chaining. Each option method makes sure the builder's options are a GlideRequestOptions,
 * applies the change to them and stores the result back in the inherited requestOptions field.
 * GlideRequests creates these builders in its as method, which is why RequestManager results can
 * be cast to this type. Loads, apply and copyBuilder reuse the parent's behaviour and only narrow
 * the return type.
 */
package com.evrirex.ott.module;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Package-private, so code outside this package gets builders through GlideRequests.as; the
     * arguments go unchanged to RequestBuilder.
     */
    GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * When the mutable options already are a GlideRequestOptions, the strategy is set on them
     * directly. Otherwise a fresh GlideRequestOptions first copies every current setting through
     * apply, so no earlier option is lost, and the strategy is set on that copy.
     */
    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        if (getMutableOptions() instanceof com.evrirex.ott.module.GlideRequestOptions) {
            requestOptions = ((com.evrirex.ott.module.GlideRequestOptions) getMutableOptions()).diskCacheStrategy(strategy);
        } else {
            requestOptions = new com.evrirex.ott.module.GlideRequestOptions().apply(requestOptions).diskCacheStrategy(strategy);
        }

        return this;
    }

    /**
     * Same pattern as diskCacheStrategy; the placeholder resource is shown while the load is
     * running.
     */
    public GlideRequestBuilder<TranscodeType> placeholder(int resourceId) {
        if (getMutableOptions() instanceof com.evrirex.ott.module.GlideRequestOptions) {
            requestOptions = ((com.evrirex.ott.module.GlideRequestOptions) getMutableOptions()).placeholder(resourceId);
        } else {
            requestOptions = new com.evrirex.ott.module.GlideRequestOptions().apply(requestOptions).placeholder(resourceId);
        }

        return this;
    }

    /**
     * Same pattern; the error resource is shown when the load fails.
     */
    public GlideRequestBuilder<TranscodeType> error(int resourceId) {
        if (getMutableOptions() instanceof com.evrirex.ott.module.GlideRequestOptions) {
            requestOptions = ((com.evrirex.ott.module.GlideRequestOptions) getMutableOptions()).error(resourceId);
        } else {
            requestOptions = new com.evrirex.ott.module.GlideRequestOptions().apply(requestOptions).error(resourceId);
        }

        return this;
    }

    /**
     * Same pattern; drops the transformations set so far on these options.
     */
    public GlideRequestBuilder<TranscodeType> dontTransform() {
        if (getMutableOptions() instanceof com.evrirex.ott.module.GlideRequestOptions) {
            requestOptions = ((com.evrirex.ott.module.GlideRequestOptions) getMutableOptions()).dontTransform();
        } else {
            requestOptions = new com.evrirex.ott.module.GlideRequestOptions().apply(requestOptions).dontTransform();
        }

        return this;
    }

    /**
     * Same pattern; adds a center-crop transformation to the options.
     */
    public GlideRequestBuilder<TranscodeType> centerCrop() {
        if (getMutableOptions() instanceof com.evrirex.ott.module.GlideRequestOptions) {
            requestOptions = ((com.evrirex.ott.module.GlideRequestOptions) getMutableOptions()).centerCrop();
        } else {
            requestOptions = new com.evrirex.ott.module.GlideRequestOptions().apply(requestOptions).centerCrop();
        }

        return this;
    }

    /**
     * Merges the given options through the parent; the cast holds because the parent returns this
     * same builder.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> apply(RequestOptions requestOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    /**
     * Sends any model to RequestBuilder.load(Object); loadString and loadResourceId pick the typed
     * overloads instead.
     */
    public GlideRequestBuilder<TranscodeType> loadAny(Object model) {
        return (GlideRequestBuilder<TranscodeType>) super.load(model);
    }

    public GlideRequestBuilder<TranscodeType> loadString(String url) {
        return (GlideRequestBuilder<TranscodeType>) super.load(url);
    }

    public GlideRequestBuilder<TranscodeType> loadResourceId(Integer res) {
        return (GlideRequestBuilder<TranscodeType>) super.load(res);
    }

    /**
     * Copies this builder and its options through clone; the cast holds because clone keeps the
     * runtime class.
     */
    public GlideRequestBuilder<TranscodeType> copyBuilder() {
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }
}
