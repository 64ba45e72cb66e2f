/*
 * Builds an AlertDialog from values stored by show(title, message, back, cancel, manager). That
 * method must be used instead of the inherited show(manager, tag) alone, because onCreateDialog
 * reads the title, message and listeners from fields set there.
 */
package com.evrirex.ott.ui.activity.webview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * The web page screen's question when a page fails to load: a title and a message with a "back" and a "cancel"
 * button, each running the listener the caller gives.
 */
public class BackDialogFragment extends DialogFragment {
    private String title;
    private String message;
    private DialogInterface.OnClickListener backListener;
    private DialogInterface.OnClickListener cancelListener;

    public static BackDialogFragment newInstance() {
        return new BackDialogFragment();
    }

    public void show(String title, String message, DialogInterface.OnClickListener back,
                     DialogInterface.OnClickListener cancel, FragmentManager manager) {
        this.title = title;
        this.message = message;
        this.backListener = back;
        this.cancelListener = cancel;
        // The fields are filled before showing because the fragment manager calls onCreateDialog
        // afterwards, and it reads them; a null listener leaves its button only closing the
        // dialog.
        show(manager, "BackDialogFragment");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // AlertDialog closes itself after either button's listener runs, so the listeners need not
        // dismiss it.
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("返回", backListener)
                .setNegativeButton("取消", cancelListener)
                .create();
    }
}
