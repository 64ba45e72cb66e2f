/*
 * Adds nothing to RecyclerViewTV but two constructors; the one-argument form passes null
 * attributes, as when the list is built in code rather than inflated.
 */
package com.evrirex.ott.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;

/** The detail screens' lesson and episode lists: a RecyclerViewTV (D-pad item click, focus and centring). */
public class RecyclerViewInteractionTV extends RecyclerViewTV {

    public RecyclerViewInteractionTV(Context context) {
        this(context, null);
    }

    public RecyclerViewInteractionTV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
