/* Stand-in for the TV widget library's ViewPagerTV: the support ViewPager (D-pad left/right pages through
   ViewPager's own key handling when focus cannot move inside the page). */
package com.open.androidtvwidget.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class ViewPagerTV extends ViewPager {

    public ViewPagerTV(Context context) {
        super(context);
    }

    public ViewPagerTV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
