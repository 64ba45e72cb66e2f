/*
 * Callback that Tag3Adapter calls with each bound item view and its adapter position.
 */
package com.evrirex.ott.ui.activity.filter.adapter;

import android.view.View;

public interface ItemFocusListener {
    void onItemFocus(View view, int position);
}
