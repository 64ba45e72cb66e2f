package com.evrirex.ott.view;

import android.view.View;

/**
 * Same shape as View.OnFocusChangeListener, for callers that take a listener of this package's
 * type.
 */
public interface FocusChangeListener {
    /**
     * Called when the focus state of a view has changed.
     *
     * @param v        The view whose state has changed.
     * @param hasFocus The new focus state of v.
     */
    void onFocusChange(View v, boolean hasFocus);
}
