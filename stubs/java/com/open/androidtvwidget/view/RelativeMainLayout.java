/* Stand-in for the TV widget library's RelativeMainLayout: a RelativeLayout that draws its focused child last, so an
   enlarged focused item is drawn over its neighbours. */
package com.open.androidtvwidget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class RelativeMainLayout extends RelativeLayout {

    public RelativeMainLayout(Context context) {
        this(context, null);
    }

    public RelativeMainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        return FrameMainLayout.focusedLast(this, childCount, i);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        invalidate();
    }
}
