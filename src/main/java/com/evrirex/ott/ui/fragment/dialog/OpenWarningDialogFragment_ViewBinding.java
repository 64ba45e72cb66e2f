/*
 * Binds an OpenWarningDialogFragment to its inflated layout by looking up the QR code image and
 * the back view, then sending back-view clicks to the fragment's click method through a debouncing
 * listener. unbind clears the image field, detaches that listener and drops the stored view. A
 * second unbind call throws.
 */
package com.evrirex.ott.ui.fragment.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evrirex.ott.plugin.dangbei.R;

public class OpenWarningDialogFragment_ViewBinding implements Unbinder {
  private OpenWarningDialogFragment target;

  private View viewBack;

  public OpenWarningDialogFragment_ViewBinding(final OpenWarningDialogFragment target, View source) {
    this.target = target;

    View view;
    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
    // The back view is kept only in this object, not in the fragment, so unbind can later remove
    // its click listener.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'click'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click();
      }
    });
  }

  @Override
  public void unbind() {
    OpenWarningDialogFragment target = this.target;
    // A cleared target marks the binding as already undone, so a second call fails loudly instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivQrCode = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
