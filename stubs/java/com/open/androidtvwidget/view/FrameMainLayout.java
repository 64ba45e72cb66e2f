/* Stand-in for the TV widget library's FrameMainLayout: a FrameLayout that draws its focused child last, so an
   enlarged focused item is drawn over its neighbours. */
package com.open.androidtvwidget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class FrameMainLayout extends FrameLayout {

    public FrameMainLayout(Context context) {
        this(context, null);
    }

    public FrameMainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        return focusedLast(this, childCount, i);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        invalidate();
    }

    /** Drawing order that keeps the others in place and puts the focused child at the end. */
    static int focusedLast(ViewGroup group, int childCount, int i) {
        int focused = group.indexOfChild(group.getFocusedChild());
        if (focused < 0 || focused >= childCount) {
            return i;
        }
        if (i == childCount - 1) {
            return focused;
        }
        return i < focused ? i : i + 1;
    }
}
