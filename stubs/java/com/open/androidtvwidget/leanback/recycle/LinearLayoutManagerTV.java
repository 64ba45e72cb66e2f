/* Stand-in for the TV widget library's LinearLayoutManagerTV: a plain LinearLayoutManager (focus follow and
   centring are done by RecyclerViewTV / RecyclerViewMoreTV). */
package com.open.androidtvwidget.leanback.recycle;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class LinearLayoutManagerTV extends LinearLayoutManager {

    public LinearLayoutManagerTV(Context context) {
        super(context);
    }
}
