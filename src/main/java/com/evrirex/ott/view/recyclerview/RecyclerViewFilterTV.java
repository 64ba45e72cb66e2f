/*
 * A RecyclerViewTV subclass that adds no behaviour of its own and gives these screens' lists their
 * own class name for layouts.
 */
package com.evrirex.ott.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;

/** The filter and fee screens' lists: a RecyclerViewTV (D-pad item click, focus and centring). */
public class RecyclerViewFilterTV extends RecyclerViewTV {

    public RecyclerViewFilterTV(Context context) {
        this(context, null);
    }

    /**
     * Instances created in code reach this constructor through the one-argument constructor, with
     * null attributes.
     */
    public RecyclerViewFilterTV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
