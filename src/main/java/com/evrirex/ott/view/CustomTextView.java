/*
 * A TextView that is focusable however it is created, so the D-pad can reach it.
 */
package com.evrirex.ott.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The grade dialog's choices: a TextView that the D-pad can focus. */
public class CustomTextView extends TextView {

    public CustomTextView(Context context) {
        this(context, null);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super has read the attributes, so it overrides android:focusable="false" from
        // a layout.
        setFocusable(true);
    }
}
