/*
 * Binds HwProtocalDialogFragment to its layout. The two buttons are found, cast to Button, stored
 * in the fragment and given debouncing click listeners that forward to its click method. The
 * content text, both titles and the scroll view are found and cast into their fields. unbind
 * clears all six fields and both listeners, and it may run only once.
 */
package com.evrirex.ott.ui.fragment.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evrirex.ott.plugin.dangbei.R;

public class HwProtocalDialogFragment_ViewBinding implements Unbinder {
  private HwProtocalDialogFragment target;

  /**
   * This and acceptView are kept only so that unbind can detach the reject and accept listeners.
   */
  private View rejectView;

  private View acceptView;

  public HwProtocalDialogFragment_ViewBinding(final HwProtocalDialogFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_reject, "field 'btReject' and method 'click'");
    target.btReject = Utils.castView(view, R.id.btn_reject, "field 'btReject'", Button.class);
    rejectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_accept, "field 'btAccept' and method 'click'");
    target.btAccept = Utils.castView(view, R.id.btn_accept, "field 'btAccept'", Button.class);
    acceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // These four views take no clicks; findRequiredViewAsType fails if an id is missing or the
    // view has a different type.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvProtocolTitle = Utils.findRequiredViewAsType(source, R.id.tv_protocol_title, "field 'tvProtocolTitle'", TextView.class);
    target.tvcontentTitle = Utils.findRequiredViewAsType(source, R.id.tv_content_title, "field 'tvcontentTitle'", TextView.class);
    target.scrollTxt = Utils.findRequiredViewAsType(source, R.id.scroll_txt, "field 'scrollTxt'", ScrollView.class);
  }

  @Override
  public void unbind() {
    HwProtocalDialogFragment target = this.target;
    // Calling unbind a second time fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btReject = null;
    target.btAccept = null;
    target.tvContent = null;
    target.tvProtocolTitle = null;
    target.tvcontentTitle = null;
    target.scrollTxt = null;

    rejectView.setOnClickListener(null);
    rejectView = null;
    acceptView.setOnClickListener(null);
    acceptView = null;
  }
}
