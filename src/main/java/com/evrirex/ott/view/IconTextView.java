/*
 * Makes a TextView focusable from either constructor, so it can take D-pad focus in a list.
 */
package com.evrirex.ott.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView item (with an optional compound icon from the layout) that the D-pad can focus. */
public class IconTextView extends TextView {

    public IconTextView(Context context) {
        this(context, null);
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after the XML attributes are applied, so a layout cannot turn focus off through
        // android:focusable.
        setFocusable(true);
    }
}
