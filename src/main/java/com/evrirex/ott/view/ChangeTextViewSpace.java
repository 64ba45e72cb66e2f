/*
 * Converts an integer spacing given in hundredths into TextView's float letter spacing.
 */
package com.evrirex.ott.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView whose letter spacing can be set; it holds across setText. */
public class ChangeTextViewSpace extends TextView {

    public ChangeTextViewSpace(Context context) {
        this(context, null);
    }

    public ChangeTextViewSpace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** spacing: the gap between letters in hundredths of the text size (35 = 0.35 em). */
    public void setSpacing(int spacing) {
        // Dividing by 100f keeps the fraction, so 5 gives 0.05 rather than the 0 that integer
        // division would give; 0 removes extra spacing.
        setLetterSpacing(spacing / 100f);
    }
}
