/*
 * Makes every instance focusable by default so the D-pad can land on it, while a layout file can
 * still decide otherwise.
 */
package com.evrirex.ott.view.tvrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** A TvRecyclerView item: a RelativeLayout that the D-pad can focus. */
public class FocusRelativeLayout extends RelativeLayout {

    public FocusRelativeLayout(Context context) {
        this(context, null);
    }

    public FocusRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only a missing android:focusable attribute triggers the default, so a value set in XML,
        // even false, is kept.
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "focusable") == null) {
            setFocusable(true);
        }
    }
}
