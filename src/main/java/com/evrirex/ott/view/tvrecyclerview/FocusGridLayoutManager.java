/*
 * A GridLayoutManager with the given number of spans and the default vertical orientation; it
 * changes no layout behaviour.
 */
package com.evrirex.ott.view.tvrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/** The TvRecyclerView's grid layout manager. */
public class FocusGridLayoutManager extends GridLayoutManager {

    public FocusGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
