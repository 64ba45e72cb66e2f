/*
 * Binds OperationTipDialogFragment's countdown text view from the inflated layout, failing if the
 * view is missing or has the wrong type. unbind clears that field, and a second call throws.
 */
package com.evrirex.ott.ui.fragment.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evrirex.ott.plugin.dangbei.R;

public class OperationTipDialogFragment_ViewBinding implements Unbinder {
  private OperationTipDialogFragment target;

  public OperationTipDialogFragment_ViewBinding(OperationTipDialogFragment target, View source) {
    this.target = target;

    target.tvCountDown = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'tvCountDown'", TextView.class);
  }

  @Override
  public void unbind() {
    OperationTipDialogFragment target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCountDown = null;
  }
}
