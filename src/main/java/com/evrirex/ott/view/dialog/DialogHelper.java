/*
 * Keeps at most one loading dialog in static fields, together with the context it was opened on,
 * and builds one-off confirm dialogs. Every public method posts its work to the main looper, so
 * calls from any thread run in call order and the static fields are touched on one thread only.
 * showLoading closes any open spinner before opening a new one, and dismissLoading closes it.
 */
package com.evrirex.ott.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evrirex.ott.plugin.dangbei.R;

/** The app's loading spinner (one at a time) and confirm dialog; callable from any thread. */
public class DialogHelper {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Read and written only inside runnables posted to MAIN, which is why these fields need no
     * locking.
     */
    private static Dialog loadingDialog;
    private static Context loadingOwner;

    public static void showLoading(final Context context) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // A request for a finishing activity is dropped; a context that is not an Activity
                // skips this check.
                if (context instanceof Activity && ((Activity) context).isFinishing()) {
                    return;
                }
                // Closing first keeps a single spinner, so a second showLoading replaces the first
                // instead of stacking on it.
                closeLoading();
                loadingOwner = context;
                loadingDialog = new Dialog(context, R.style.MyDialog);
                loadingDialog.setContentView(R.layout.dialog_loading);
                // Back cancels the spinner, but the fields keep pointing at it until the next
                // closeLoading; that call sees it is not showing and only clears them.
                loadingDialog.setCancelable(true);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.show();
            }
        });
    }

    public static void dismissLoading() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                closeLoading();
            }
        });
    }

    private static void closeLoading() {
        if (loadingDialog != null) {
            // The fields are cleared before dismissing, so no reference to the dialog or its
            // context outlives this call.
            Dialog dialog = loadingDialog;
            loadingDialog = null;
            Context owner = loadingOwner;
            loadingOwner = null;
            // dismiss is skipped when the dialog was already cancelled, and when the owner
            // activity is destroyed, since its window is already gone.
            if (dialog.isShowing() && !(owner instanceof Activity && ((Activity) owner).isDestroyed())) {
                dialog.dismiss();
            }
        }
    }

    /** Shows msg with OK and Cancel; OK closes it and calls callback.onConfirm(), Cancel or Back only closes it. */
    public static void showConfirmDialog(final Context context, final String msg, final DialogCallback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (context instanceof Activity && ((Activity) context).isFinishing()) {
                    return;
                }
                final Dialog dialog = new Dialog(context, R.style.MyDialog);
                dialog.setContentView(R.layout.dialog_confirm);
                ((TextView) dialog.findViewById(R.id.tv_dialog_message)).setText(msg);
                dialog.findViewById(R.id.btn_dialog_confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing before the callback lets onConfirm open another dialog or
                        // finish the activity.
                        dialog.dismiss();
                        callback.onConfirm();
                    }
                });
                dialog.findViewById(R.id.btn_dialog_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                // Focus starts on Cancel once show() has attached the content, so an immediate
                // centre press only closes the dialog.
                dialog.findViewById(R.id.btn_dialog_cancel).requestFocus();
            }
        });
    }
}
