/*
 * Binds SyncClassFragment's six clickable tiles and six images, and sends every tile click to
 * target.onClick(View). Only item_focus0 is also stored on the fragment. The six clickable views
 * are kept here so unbind() can remove their listeners, and unbind() also nulls the fragment's
 * fields. unbind() may run once.
 */
package com.evrirex.ott.ui.fragment.sync;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.open.androidtvwidget.view.ReflectItemView;
import com.evrirex.ott.plugin.dangbei.R;

/**
 * Binds the six tiles of SyncClassFragment and routes their clicks to target.onClick.
 */
public class SyncClassFragment_ViewBinding implements Unbinder {
  private SyncClassFragment target;

  /**
   * Kept only so unbind() can clear this view's listener; the five fields below serve the same
   * purpose.
   */
  private View viewItemFocus0;

  private View viewItemFocus1;

  private View viewItemSync2;

  private View viewItemSync3;

  private View viewItemFocus4;

  private View viewItemFocus5;

  public SyncClassFragment_ViewBinding(final SyncClassFragment target, View source) {
    this.target = target;

    View view;
    // item_focus0 is looked up once and used both as the ReflectItemView field and as a click
    // target; castView throws if it is another type.
    view = Utils.findRequiredView(source, R.id.item_focus0, "field 'itemFocus0' and method 'onClick'");
    target.itemFocus0 = Utils.castView(view, R.id.item_focus0, "field 'itemFocus0'", ReflectItemView.class);
    viewItemFocus0 = bindClick(view);
    // The other five tiles are clickable only; the fragment gets no field for them, and onClick
    // receives the clicked view itself to tell them apart.
    viewItemFocus1 = bindClick(Utils.findRequiredView(source, R.id.item_focus1, "method 'onClick'"));
    viewItemSync2 = bindClick(Utils.findRequiredView(source, R.id.item_sync2, "method 'onClick'"));
    viewItemSync3 = bindClick(Utils.findRequiredView(source, R.id.item_sync3, "method 'onClick'"));
    viewItemFocus4 = bindClick(Utils.findRequiredView(source, R.id.item_focus4, "method 'onClick'"));
    viewItemFocus5 = bindClick(Utils.findRequiredView(source, R.id.item_focus5, "method 'onClick'"));
    target.ivSync0 = Utils.findRequiredViewAsType(source, R.id.iv_sync0, "field 'ivSync0'", ImageView.class);
    target.ivSync1 = Utils.findRequiredViewAsType(source, R.id.iv_sync1, "field 'ivSync1'", ImageView.class);
    target.ivSync2 = Utils.findRequiredViewAsType(source, R.id.iv_sync2, "field 'ivSync2'", ImageView.class);
    target.ivSync3 = Utils.findRequiredViewAsType(source, R.id.iv_sync3, "field 'ivSync3'", ImageView.class);
    target.ivSync4 = Utils.findRequiredViewAsType(source, R.id.iv_sync4, "field 'ivSync4'", ImageView.class);
    target.ivSync5 = Utils.findRequiredViewAsType(source, R.id.iv_sync5, "field 'ivSync5'", ImageView.class);
  }

  private View bindClick(View view) {
    // ButterKnife's DebouncingOnClickListener drops a click that arrives before the previous one
    // has been handled, across all views, so a fast double press runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Reads this binding's target field at click time; unbind() nulls it and removes the
        // listeners in one main-thread call, so no click sees it null.
        target.onClick(clicked);
      }
    });
    // Returning the view lets the constructor attach the listener and store the view for unbind()
    // in one step.
    return view;
  }

  @Override
  public void unbind() {
    SyncClassFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemFocus0 = null;
    target.ivSync0 = null;
    target.ivSync1 = null;
    target.ivSync2 = null;
    target.ivSync3 = null;
    target.ivSync4 = null;
    target.ivSync5 = null;

    // Removing the listeners drops the views' reference to this binding, and through it to the
    // fragment.
    viewItemFocus0.setOnClickListener(null);
    viewItemFocus0 = null;
    viewItemFocus1.setOnClickListener(null);
    viewItemFocus1 = null;
    viewItemSync2.setOnClickListener(null);
    viewItemSync2 = null;
    viewItemSync3.setOnClickListener(null);
    viewItemSync3 = null;
    viewItemFocus4.setOnClickListener(null);
    viewItemFocus4 = null;
    viewItemFocus5.setOnClickListener(null);
    viewItemFocus5 = null;
  }
}
