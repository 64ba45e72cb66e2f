/* Stand-in for the TV widget library's MainUpView: a transparent overlay view on which its OpenEffectBridge draws
   the focus frame; it follows the focused view when the screen scrolls or lays out again. */
package com.open.androidtvwidget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import com.open.androidtvwidget.bridge.OpenEffectBridge;

public class MainUpView extends View {

    private OpenEffectBridge effectBridge;

    private final ViewTreeObserver.OnScrollChangedListener onScroll = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            invalidate();
        }
    };

    private final ViewTreeObserver.OnGlobalLayoutListener onLayout = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            invalidate();
        }
    };

    public MainUpView(Context context) {
        this(context, null);
    }

    public MainUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
        setEffectBridge(new OpenEffectBridge());
    }

    public void setEffectBridge(OpenEffectBridge effectBridge) {
        this.effectBridge = effectBridge;
        effectBridge.setMainUpView(this);
        invalidate();
    }

    public OpenEffectBridge getEffectBridge() {
        return effectBridge;
    }

    /** The frame drawable (a drawable or colour resource); 0 draws no frame. */
    public void setUpRectResource(int resId) {
        effectBridge.setUpRectDrawable(resId == 0 ? null : getContext().getDrawable(resId));
    }

    public void setDrawUpRectPadding(Rect padding) {
        effectBridge.setDrawUpRectPadding(padding);
    }

    /** Moves the frame from oldView to newView, scaling newView by scale and oldView back to 1. */
    public void setFocusView(View newView, View oldView, float scale) {
        effectBridge.setUnFocusView(oldView);
        effectBridge.setFocusView(newView, scale);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(onScroll);
        getViewTreeObserver().addOnGlobalLayoutListener(onLayout);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(onScroll);
        getViewTreeObserver().removeOnGlobalLayoutListener(onLayout);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        effectBridge.onDrawMainUpView(canvas);
    }
}
