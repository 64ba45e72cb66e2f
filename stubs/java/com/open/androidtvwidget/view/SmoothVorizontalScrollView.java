/* Stand-in for the TV widget library's SmoothVorizontalScrollView: a vertical ScrollView that smooth-scrolls the
   focused child into view, keeping the setFadingEdge margin (px) between it and the top or bottom edge. */
package com.open.androidtvwidget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class SmoothVorizontalScrollView extends ScrollView {

    private int fadingEdge;

    public SmoothVorizontalScrollView(Context context) {
        super(context);
    }

    public SmoothVorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFadingEdge(int fadingEdge) {
        this.fadingEdge = fadingEdge;
    }

    /** ScrollView keeps this margin when it scrolls a focused child on screen; no fading edge is drawn. */
    @Override
    public int getVerticalFadingEdgeLength() {
        return fadingEdge;
    }
}
