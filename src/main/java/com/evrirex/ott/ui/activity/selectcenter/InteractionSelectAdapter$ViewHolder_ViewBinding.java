/*
 * Connects the six annotated fields of InteractionSelectAdapter.ViewHolder to the views in one
 * inflated item layout, and sets them back to null when unbind is called; ButterKnife.bind in the
 * holder's constructor is what reaches this code.
 */
package com.evrirex.ott.ui.activity.selectcenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evrirex.ott.plugin.dangbei.R;

public class InteractionSelectAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being bound; it stays set until unbind and is null afterwards.
     */
    private InteractionSelectAdapter.ViewHolder holder;

    public InteractionSelectAdapter$ViewHolder_ViewBinding(InteractionSelectAdapter.ViewHolder target, View source) {
        this.holder = target;

        // Each lookup searches only the item view passed in as source, so every grid cell gets its
        // own set of views.
        target.ivInteractionClass = Utils.findRequiredViewAsType(source, R.id.iv_interaction_class, "field 'ivInteractionClass'", ImageView.class);
        target.tvOpenClassTime = Utils.findRequiredViewAsType(source, R.id.tv_open_class_time, "field 'tvOpenClassTime'", TextView.class);
        target.tvInteractionDay = Utils.findRequiredViewAsType(source, R.id.tv_interaction_day, "field 'tvInteractionDay'", TextView.class);
        target.ivPurchased = Utils.findRequiredViewAsType(source, R.id.iv_purchased, "field 'ivPurchased'", ImageView.class);
        target.tvZeroDay = Utils.findRequiredViewAsType(source, R.id.tv_zero_day, "field 'tvZeroDay'", TextView.class);
        target.llLeft = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'llLeft'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        InteractionSelectAdapter.ViewHolder target = this.holder;
        // A second unbind throws IllegalStateException, because the holder reference is already
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.holder = null;

        // After this the holder's fields are null, and bindItem would fail on that holder.
        target.ivInteractionClass = null;
        target.tvOpenClassTime = null;
        target.tvInteractionDay = null;
        target.ivPurchased = null;
        target.tvZeroDay = null;
        target.llLeft = null;
    }
}
