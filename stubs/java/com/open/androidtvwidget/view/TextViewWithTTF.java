/* Stand-in for the TV widget library's TextViewWithTTF: a plain TextView (the library's TTF font is not loaded). */
package com.open.androidtvwidget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewWithTTF extends TextView {

    public TextViewWithTTF(Context context) {
        super(context);
    }

    public TextViewWithTTF(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
