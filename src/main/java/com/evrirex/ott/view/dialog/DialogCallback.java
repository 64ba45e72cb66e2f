package com.evrirex.ott.view.dialog;

/** Answer of DialogHelper's confirm dialog. */
public interface DialogCallback {

    void onConfirm();

    default void onCancel() {
    }
}
