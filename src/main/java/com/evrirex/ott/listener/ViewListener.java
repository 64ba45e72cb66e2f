/*
 * Callback contract for item views that report focus changes and clicks with positions.
 */
package com.evrirex.ott.listener;

import android.view.View;

public interface ViewListener {
    void onItemFocusChanged(View oldView, boolean hasFocus, int nextPosition);
    void onItemClick(View v, int position);
}
