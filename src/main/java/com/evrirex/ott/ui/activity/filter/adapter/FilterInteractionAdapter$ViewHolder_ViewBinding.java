/*
 * Connects the seven view fields of FilterInteractionAdapter.ViewHolder to child views of an
 * inflated item layout, and later disconnects them. The constructor looks up each child by its
 * resource id with Utils.findRequiredViewAsType and stores it, cast to the field's type, in the
 * holder. ButterKnife throws an IllegalStateException when a required view is missing or has the
 * wrong type. unbind nulls the same fields so the holder no longer holds the views.
 */
package com.evrirex.ott.ui.activity.filter.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.view.ReflectNoBorderItemView;

public class FilterInteractionAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields were filled in; null means unbind has already run.
   */
  private FilterInteractionAdapter.ViewHolder target;

  public FilterInteractionAdapter$ViewHolder_ViewBinding(FilterInteractionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.itemInteraction = Utils.findRequiredViewAsType(source, R.id.item_interaction, "field 'itemInteraction'", ReflectNoBorderItemView.class);
    target.ivInteractionClass = Utils.findRequiredViewAsType(source, R.id.iv_interaction_class, "field 'ivInteractionClass'", ImageView.class);
    target.tvOpenClassTime = Utils.findRequiredViewAsType(source, R.id.tv_open_class_time, "field 'tvOpenClassTime'", TextView.class);
    target.tvInteractionDay = Utils.findRequiredViewAsType(source, R.id.tv_interaction_day, "field 'tvInteractionDay'", TextView.class);
    target.ivPurchased = Utils.findRequiredViewAsType(source, R.id.iv_purchased, "field 'ivPurchased'", ImageView.class);
    target.tvZeroDay = Utils.findRequiredViewAsType(source, R.id.tv_zero_day, "field 'tvZeroDay'", TextView.class);
    target.llLeft = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'llLeft'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FilterInteractionAdapter.ViewHolder target = this.target;
    // A second call to unbind fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so any later call hits the check
    // above.
    this.target = null;

    target.itemInteraction = null;
    target.ivInteractionClass = null;
    target.tvOpenClassTime = null;
    target.tvInteractionDay = null;
    target.ivPurchased = null;
    target.tvZeroDay = null;
    target.llLeft = null;
  }
}
