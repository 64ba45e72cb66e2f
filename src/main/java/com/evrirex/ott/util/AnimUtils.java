/*
 * Runs a 300 ms decelerating scale animation on a view, either growing it from normal size to a
 * given factor or shrinking it from that factor back to normal; the two-argument overload uses
 * 1.1.
 */
package com.evrirex.ott.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class AnimUtils {

    public static void scaleView(View view, boolean isZoomIn){
        scaleView(view, isZoomIn, 1.1f);
    }

    /**
     *
     * @param scale zoomIn scale；{ pivotX, pivotY }
     */
    public static void scaleView(View view, boolean isZoomIn, float... scale){
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnima;
        ObjectAnimator scaleYAnima;
        if (isZoomIn) {
            scaleXAnima = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, scale[0]);
            scaleYAnima = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, scale[0]);
        } else {
            scaleXAnima = ObjectAnimator.ofFloat(view, "scaleX", scale[0], 1.0f);
            scaleYAnima = ObjectAnimator.ofFloat(view, "scaleY", scale[0], 1.0f);
        }
        // When pivots are passed, both X and Y must follow the factor, because index 2 is read
        // whenever the length is above 1; the pivot stays set on the view after the animation
        // ends.
        if (scale.length > 1) {
            view.setPivotX(scale[1]);
            view.setPivotY(scale[2]);
        }
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        // Both animators run together under one duration and interpolator, so X and Y scale stay
        // equal at every frame.
        animatorSet.play(scaleXAnima).with(scaleYAnima);
        animatorSet.start();
    }
}
