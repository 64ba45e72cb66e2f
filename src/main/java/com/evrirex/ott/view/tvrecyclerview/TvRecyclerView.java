/*
 * Plain RecyclerView subclass with the two usual constructors; the code-built form passes null
 * attributes, and focus moves use RecyclerView's own handling.
 */
package com.evrirex.ott.view.tvrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/** The more-filter screen's result grid: a RecyclerView whose items the D-pad moves through. */
public class TvRecyclerView extends RecyclerView {

    public TvRecyclerView(Context context) {
        this(context, null);
    }

    public TvRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
