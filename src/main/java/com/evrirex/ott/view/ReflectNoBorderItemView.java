/*
 * A FrameLayout that is focusable by default unless its layout says otherwise.
 */
package com.evrirex.ott.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A list item like the TV widgets' ReflectItemView (a focusable FrameLayout) but with no frame or reflection. */
public class ReflectNoBorderItemView extends FrameLayout {

    public ReflectNoBorderItemView(Context context) {
        this(context, null);
    }

    public ReflectNoBorderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Focus is forced only when android:focusable is absent from the XML, or when there are no
        // attributes at all, so an explicit value in a layout, true or false, is kept.
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "focusable") == null) {
            setFocusable(true);
        }
    }
}
