/*
 * Lazily created singleton that loads images into ImageView targets through the app's generated
 * Glide API. Null or empty URLs load a drawable resource directly, so no network request is made
 * for them. Remote loads cache both the original and the transformed data on disk, and show the
 * caller's placeholder, or a fixed mipmap, while loading and on error. Variants differ only in
 * transformation: center crop, rounded corners or circle crop.
 */
package com.evrirex.ott.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.evrirex.ott.module.GlideApp;
import com.evrirex.ott.plugin.dangbei.R;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ImageLoader {

    private static ImageLoader instance;

    /**
     * Double-checked creation, which locks only while no instance exists yet.
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public void loadImage(Context context, String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            // For an empty URL, the placeholder mipmap itself becomes the displayed image.
            loadImage(context, R.mipmap.more_grade, imageView);
        } else {
            // centerCrop comes after dontTransform, so it is the transformation in effect.
            GlideApp.with(context).loadString(url).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.more_grade).error(R.mipmap.more_grade).dontTransform().centerCrop().into(imageView);
        }
    }

    public void loadImage(Context context, int drawableId, ImageView imageView) {

        GlideApp.with(context).loadResourceId(drawableId).dontTransform().centerCrop().into(imageView);
    }


    public void loadRoundedImage(Context context, String url, int drawableId, ImageView imageView, int radius) {
        // Rounds all four corners by the given radius with a zero margin.
        MultiTransformation multi = new MultiTransformation<>(new RoundedCornersTransformation(radius, 0, RoundedCornersTransformation.CornerType.ALL));
        GlideApp.with(context).loadString(url).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(drawableId).error(drawableId)
                .apply(RequestOptions.bitmapTransform(multi))
                .into(imageView);

    }

    public void loadImageWithPlaceholder(Context context, String url, int drawableId, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            loadImage(context, drawableId, imageView);
        } else {
            // No error drawable is set here, so only the placeholder shows while the image loads.
            GlideApp.with(context).loadString(url).placeholder(drawableId).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        }
    }

    public void loadCircleImage(Context context, String url, int drawableId, ImageView imageView) {
        MultiTransformation multi = new MultiTransformation<>(new CircleCrop());
        if (TextUtils.isEmpty(url)) {
            // The fallback drawable goes through loadImage with center crop, so it is not cropped
            // to a circle.
            loadImage(context, drawableId, imageView);
        } else {
            GlideApp.with(context).loadString(url).placeholder(drawableId).diskCacheStrategy(DiskCacheStrategy.ALL).error(drawableId)
                    .apply(RequestOptions.bitmapTransform(multi))
                    .into(imageView);
        }
    }


}
