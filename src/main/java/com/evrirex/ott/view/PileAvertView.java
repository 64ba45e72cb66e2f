/*
 * Lays out square avatar children from left to right, each shifted by two thirds of the height so
 * that it covers the last third of the one before. setAvertImages rebuilds the children. onMeasure
 * sizes the children and the row from the height, and onLayout places them using the same step.
 */
package com.evrirex.ott.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.util.ImageLoader;

import java.util.List;

/** A row of round avatars, each overlapping the one before it by a third (the learners of a lesson). */
public class PileAvertView extends ViewGroup {

    public PileAvertView(Context context) {
        this(context, null);
    }

    public PileAvertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows one avatar per image URL, replacing the ones shown before. */
    public void setAvertImages(List<String> urls) {
        // urls must not be null; an empty list leaves no children and a measured width of 0.
        removeAllViews();
        for (String url : urls) {
            CircleImageView avatar = new CircleImageView(getContext());
            // Children added later are drawn on top, so each avatar covers the right part of the
            // one before it.
            addView(avatar);
            ImageLoader.getInstance().loadCircleImage(getContext(), url, R.mipmap.more_grade, avatar);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(heightMeasureSpec);
        // When the parent sets no height limit, the row is 40 dp tall.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            size = Math.round(40 * getResources().getDisplayMetrics().density);
        }
        int spec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(spec, spec);
        }
        // For example, height 60 gives step 40, so three avatars need 60 + 2×40 = 140 pixels.
        int width = count == 0 ? 0 : size + (count - 1) * step(size);
        // resolveSize may shrink the width to the parent's limit; the avatars past that width are
        // then clipped.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), size);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int size = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Lefts follow from the laid-out height, matching onMeasure: 0, 40 and 80 for height
            // 60.
            int left = i * step(size);
            child.layout(left, 0, left + size, size);
        }
    }

    private static int step(int size) {
        // Integer division rounds down, so height 50 gives a step of 33.
        return size * 2 / 3;
    }
}
