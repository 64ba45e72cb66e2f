/*
 * Binds RecieveAwardDialogFragment's countdown view, gift image and receive-award button from the
 * inflated layout. Clicks on the button go to the fragment's click(View) through a debouncing
 * listener. unbind nulls all three fields and removes that listener, and calling it a second time
 * throws.
 */
package com.evrirex.ott.ui.fragment.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.view.ChangeTextViewSpace;

public class RecieveAwardDialogFragment_ViewBinding implements Unbinder {
  private RecieveAwardDialogFragment target;

  private View viewReceiveAward;

  public RecieveAwardDialogFragment_ViewBinding(final RecieveAwardDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.tvReceiveTime = Utils.findRequiredViewAsType(source, R.id.tv_receive_time, "field 'tvReceiveTime'", ChangeTextViewSpace.class);
    target.ivGift = Utils.findRequiredViewAsType(source, R.id.iv_gift, "field 'ivGift'", ImageView.class);
    // One lookup serves both the field and the click binding. castView then checks that the view
    // really is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_receive_award, "field 'tvReceiveAward' and method 'click'");
    target.tvReceiveAward = Utils.castView(view, R.id.tv_receive_award, "field 'tvReceiveAward'", TextView.class);
    viewReceiveAward = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed along so the fragment can switch on its id.
        target.click(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    RecieveAwardDialogFragment target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvReceiveTime = null;
    target.ivGift = null;
    target.tvReceiveAward = null;

    // Removing the listener stops the button from calling into a fragment whose views are gone.
    viewReceiveAward.setOnClickListener(null);
    viewReceiveAward = null;
  }
}
