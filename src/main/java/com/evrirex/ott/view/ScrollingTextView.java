/*
 * A TextView that always reports itself focused, so any behaviour that depends on focus keeps
 * running. Only focus and window-focus gains reach the parent class; losses are dropped.
 */
package com.evrirex.ott.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class ScrollingTextView extends TextView {

    public ScrollingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ScrollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollingTextView(Context context) {
        super(context);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // A loss of focus is swallowed here, so TextView never sees the focused-to-unfocused
        // change.
        if (focused) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean focused) {
        if (focused) {
            super.onWindowFocusChanged(focused);
        }
    }

    /**
     * Returns true whatever the real focus state is, so TextView treats the view as focused at all
     * times.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
