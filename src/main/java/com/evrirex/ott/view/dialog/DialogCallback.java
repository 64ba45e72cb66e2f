/*
 * Callback that DialogHelper runs when the user confirms.
 */
package com.evrirex.ott.view.dialog;

/** Answer of DialogHelper's confirm dialog: OK was chosen. */
public interface DialogCallback {

    /**
     * Called on the main thread after the dialog has closed.
     */
    void onConfirm();
}
