/*
 * Exercises DialogHelper's static loading and confirm dialogs in a FragmentActivity under
 * Robolectric, and picks up each shown dialog through ShadowDialog.getLatestDialog. The loading
 * test calls from a worker thread and idles the main looper before looking, since the dialog has
 * to appear there. The confirm test shows two dialogs in turn with one shared callback, whose
 * counter only OK should raise.
 */
package com.evrirex.ott.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.evrirex.ott.plugin.dangbei.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {

    /**
     * Built once per test, since JUnit creates a new test instance for each method.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    @Test
    public void loadingCalledFromAWorkerShowsAndClosesOnTheMainThread() throws Exception {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                // Called off the main thread; the join makes sure the call has returned before the
                // looper runs what it posted.
                DialogHelper.showLoading(activity);
            }
        });
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        // dismissLoading takes no dialog, so the helper closes the loading dialog it showed
        // itself.
        DialogHelper.dismissLoading();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
    }

    @Test
    public void confirmRunsTheCallbackOnlyOnOk() {
        final int[] confirmed = {0};
        DialogCallback callback = new DialogCallback() {
            @Override
            public void onConfirm() {
                confirmed[0]++;
            }
        };
        // The message passed in must appear in tv_dialog_message.
        DialogHelper.showConfirmDialog(activity, "确定退出登录吗？", callback);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定退出登录吗？", ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString());
        // Cancel closes the dialog at once, without idling, and leaves the count at 0.
        dialog.findViewById(R.id.btn_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, confirmed[0]);

        // A second dialog with the same callback; OK closes it and calls onConfirm exactly once.
        DialogHelper.showConfirmDialog(activity, "是否要退出程序？", callback);
        shadowOf(Looper.getMainLooper()).idle();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_dialog_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, confirmed[0]);
    }
}
